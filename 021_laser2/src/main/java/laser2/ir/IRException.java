/*
 * Root checked exception for the intermediate representation; its four constructors pass message
 * and cause straight to Exception, so callers can wrap lower-level failures.
 */
package laser2.ir;

/**
 * The base exception of the intermediate representation.
 */
public class IRException extends Exception {
    public IRException() {
    }
    public IRException(String msg) {
        super(msg);
    }
    public IRException(String msg, Throwable cause) {
        super(msg,cause);
    }
    public IRException(Throwable cause) {
        super(cause);
    }
    
    private static final long serialVersionUID = 437149092206252514L;
}
