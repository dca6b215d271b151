package laser2.regularexpression;

/** A checked exception class for the regular expression library. */
public class REException extends Exception {

	/** Creates a new REException with no message. */
	public REException() {
		// Extends Exception, so callers must either catch REException or declare it in a throws
		// clause.
		super();
	}

	
	/** Creates a new REException with the given message. */
	public REException(String s) {
		super(s);
	}

	
	/** Creates a new REException with the given message and Throwable. */
	public REException(String s, Throwable c) {
		super(s,c);
	}

	
	/** Creates a new REException with the given Throwable. */
	public REException(Throwable c) {
		super(c);
	}

}
