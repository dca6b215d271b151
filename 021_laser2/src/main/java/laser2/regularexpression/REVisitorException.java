package laser2.regularexpression;

/** A checked exception class for the regular expression library's visiting mechanism. */
public class REVisitorException extends REException {

	/** Creates a new REVisitorException with no message. */
	public REVisitorException() {
		// REVisitorException subclasses REException, so any handler for REException also catches
		// visitor failures.
		super();
	}
	
	
	/** Creates a new REVisitorException with the given message. */
	public REVisitorException(String s) {
		super(s);
	}
	
	
	/** Creates a new REVisitorException with the given message and Throwable. */
	public REVisitorException(String s, Throwable c) {
		super(s,c);
	}


	/** Creates a new REVisitorException with the given Throwable. */
	public REVisitorException(Throwable c) {
		super(c);
	}

}
