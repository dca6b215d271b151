package laser2.flavers.java.util;

/** 
 * Signals a JavaFEOptions does not exist.  Signals occur
 * if specified JavaFEOptions does not exist when getting in object,
 * or if the specified JavaFEOptions already exists when creating the 
 * JavaFEOptions.
 */
public class JavaFEOptionsException extends Exception{

	/**
	 * Fixed serial version so serialized instances stay compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = 3256722900852683063L;
	/**
	 * constructs a JavaFEOptionsException with the specified detail message
	 * @param s the detail message
	 */
	public JavaFEOptionsException(String s) {
		// The message alone is kept; no cause is attached, so getCause returns null.
		super(s);
	}

	/**
	 * constructs a JavaFEOptionsException with the specified detail message
	 * and cause
	 * @param s the detail message
	 * @param cause the cause (may be null)
	 */
	public JavaFEOptionsException(String s, Throwable cause){
		super(s, cause);
	}

	/**
	 * constructs a JavaFEOptionsException with a detail message
	 * from the cause.
	 * @param cause the cause (may be null)
	 */
	public JavaFEOptionsException(Throwable cause) {
		// With a non-null cause, the detail message becomes the cause's toString; with null it
		// stays null.
		super(cause);
	}
}
