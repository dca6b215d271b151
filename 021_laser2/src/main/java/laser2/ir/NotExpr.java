package laser2.ir;

/**
 * An expression that negates its Bool operand.
 */
public class NotExpr extends UnaryExpr {

    /* methods */
    
    public NotExpr(Expr op1) {
        super(op1);
    }
    
    /**
     * Always Bool.TYPE; the operand's type is not checked here.
     */
    public Type getType() {
        return Bool.TYPE;
    }
    
    
    private static final long serialVersionUID = -4701748909936283566L;
}
