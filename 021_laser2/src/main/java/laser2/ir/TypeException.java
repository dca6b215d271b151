package laser2.ir;

/**
 * Thrown when a type or literal specification is invalid.
 */
public class TypeException extends IRException {
    public TypeException(String msg) {
        super(msg);
    }

    public TypeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public TypeException(Throwable cause) {
        super(cause);
    }
}
