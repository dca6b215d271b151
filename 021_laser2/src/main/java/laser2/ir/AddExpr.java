package laser2.ir;

/**
 * An expression that adds its two operands.
 */
public class AddExpr extends BinaryExpr {

    /* methods */
    
    public AddExpr(Expr op1, Expr op2) {
        super(op1,op2);
    }
    
    /**
     * Always int-typed; the constructor only checks for null, so operand types are not checked
     * here.
     */
    public /* @non_null */ Type getType() {
        return Range.INT_TYPE;
    }

    
    private static final long serialVersionUID = -6706143367432861207L;
}
