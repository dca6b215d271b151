package laser2.ir;

/**
 * An expression that compares two expressions for equality.
 */
public class EqExpr extends BinaryExpr {

    /* methods */
    
    public EqExpr(Expr op1, Expr op2) {
        super(op1,op2);
    }
    
    /**
     * Always Bool, whatever the operands; BinaryExpr checks them only for null.
     */
    public /* @non_null */ Type getType() {
        return Bool.TYPE;
    }
    
    
    private static final long serialVersionUID = -1512123762586912499L;
}
