package edu.ellavo.cis.bandera.bir;

/**
 * An expression with an integer value known without running the
 * system: an integer literal or a named constant.
 */
public interface ConstExpr extends Literal {
    int getValue ();
}
