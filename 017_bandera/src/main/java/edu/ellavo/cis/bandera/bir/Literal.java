package edu.ellavo.cis.bandera.bir;

/**
 * An expression that is a value of its type.
 */
public interface Literal extends Expr {
}
