package laser2.ir;

/**
 * An expression that evaluates to a value.
 */
public interface RValue extends Expr {
}
