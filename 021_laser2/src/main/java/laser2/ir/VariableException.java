package laser2.ir;

/**
 * An exception to represent errors in the construction or
 * usage of a Variable instance.  VariableExceptions are
 * expected.
 */
public class VariableException extends IRException {

    private static final long serialVersionUID = -5937228871415085684L;

    public VariableException(){
        super();
    }
    
    public VariableException(String msg) {
        super(msg);
    }

    /**
     * Used to wrap a TypeException so its cause is kept when a variable spec fails.
     */
    public VariableException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public VariableException(Throwable cause) {
        super(cause);
    }

}
