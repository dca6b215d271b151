package laser2.flavers.vabuilder;

/**
 * A VAException object is thrown when an error occurs while
 * building a variable automaton.
 */
public class VAException
         extends RuntimeException {

    /**
     * Constructs a VAException with the specified String.
     */
    public VAException (String s) {
        // Unchecked so builder errors pass through the type-switch callbacks without declared
        // throws.
        super(s);
    }

    /**
     * Constructs a VAException with the specified String and Throwable cause.
     */
    public VAException (String s, Throwable c) {
        super(s, c);
    }

    /**
     * Constructs a VAException with the specified Throwable cause.
     */
    public VAException (Throwable c) {
        super(c);
    }
}
