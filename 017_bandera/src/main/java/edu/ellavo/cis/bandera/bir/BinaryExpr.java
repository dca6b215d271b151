package edu.ellavo.cis.bandera.bir;

/**
 * Base of the expressions with two operands. Its text form is
 * <code>(op1 OPERATOR op2)</code>.
 */
public abstract class BinaryExpr implements Expr {
    private Expr op1_;
    private Expr op2_;

    public BinaryExpr (Expr op1, Expr op2) {
        op1_ = op1;
        op2_ = op2;
    }

    public Expr getOp1 () {
        return op1_;
    }

    public Expr getOp2 () {
        return op2_;
    }

    /**
     * The operator written between the operands.
     */
    protected String getOperator () {
        return getClass().getName();
    }

    public String toString () {
        return "(" + op1_ + " " + getOperator() + " " + op2_ + ")";
    }
}
