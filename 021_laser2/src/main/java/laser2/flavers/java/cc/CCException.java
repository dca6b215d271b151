package laser2.flavers.java.cc;

/** 
 * Signals that a concurrency constraint (CC) specification is malformed or
 * does not fit the Tfg it is used with.
 */
public class CCException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * constructs a CCException with the specified detail message
	 * @param s the detail message
	 */
	public CCException(String s) {
		super(s);
	}

	/**
	 * constructs a CCException with the specified detail message
	 * and cause
	 * @param s the detail message
	 * @param cause the cause (may be null)
	 */
	public CCException(String s, Throwable cause) {
		super(s, cause);
	}

	/**
	 * constructs a CCException with a detail message
	 * from the cause.
	 * @param cause the cause (may be null)
	 */
	public CCException(Throwable cause) {
		super(cause);
	}
}
