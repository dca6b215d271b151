package laser2.ir;

/**
 * A variable or term in a prefix-fix, algebraic expression.
 */
public interface LValue extends Expr {
}
