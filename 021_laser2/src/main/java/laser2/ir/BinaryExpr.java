/*
 * Holds two required operands for a binary expression and compares expressions structurally: same
 * concrete class and operands equal in the same order.
 */
package laser2.ir;

/**
 * The base implementation of a binary expression.
 */
public abstract class BinaryExpr implements Expr {
    
    
    /**
     * Rejecting null here lets equals call op1_.equals and op2_.equals without null guards.
     */
    public BinaryExpr(Expr op1, Expr op2) {
        if (op1 == null) {
            throw new IllegalArgumentException("First operand must be non-null.");
        }
        if (op2 == null) {
            throw new IllegalArgumentException("Second operand must be non-null.");
        }
        op1_ = op1;
        op2_ = op2;
    }
    
    
    /**
     * Returns the first operand.
     */
    public Expr getOp1() {
        return op1_;
    }

    /**
     * Returns the second operand.
     */
    public Expr getOp2() {
        return op2_;
    }
    
    
    /* methods */
    
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // Comparing exact classes keeps an AddExpr from equaling an EqExpr with the same operands;
        // an instanceof BinaryExpr test would let the two match.
        if (getClass() != o.getClass()) {
            return false;
        }
        BinaryExpr other = (BinaryExpr)o;
        if (!(op1_.equals(other.getOp1())  &&  op2_.equals(other.getOp2()))) {
            return false;
        }
        return true;
    }
    
    
    /* members */
    
    private Expr op1_;
    private Expr op2_;
    
    private static final long serialVersionUID = -2746867789097646964L;
}
