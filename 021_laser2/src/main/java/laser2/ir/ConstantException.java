package laser2.ir;

/**
 * An exception that can occur when a Constant is constructed.
 */
public class ConstantException extends IRException {
    /**
     * Thrown by the Constant constructor; its message lists every missing argument.
     */
    public ConstantException() {
    }
    public ConstantException(String msg) {
        super(msg);
    }
    
    private static final long serialVersionUID = -6941249361760041960L;
}
