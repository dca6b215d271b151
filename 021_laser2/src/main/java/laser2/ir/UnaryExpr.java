package laser2.ir;

/**
 * The base implementation of a unary expression.
 */
public abstract class UnaryExpr implements Expr {
    /**
     * The operand is required because getOp1's callers and equals dereference it without a null
     * check.
     */
    public UnaryExpr(Expr op1) {
        if (op1 == null) {
            throw new IllegalArgumentException("Operand must be non-null.");
        }
        op1_ = op1;
    }

    /**
     * Returns the operand.
     */
    public Expr getOp1() {
        return op1_;
    }

    /* methods */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        return op1_.equals(((UnaryExpr)o).getOp1());
    }

    /* members */
    private Expr op1_;
    private static final long serialVersionUID = 1L;
}
