/*
 * A checked exception offering all four standard Exception constructors, each passing its message
 * and cause straight to the superclass.
 */
package laser2.fsaeditor.genericFsaEditor;

public class NoPrevStateException extends Exception {

    public NoPrevStateException() {
        super();
    }

    public NoPrevStateException(String m) {
        super(m);
    }

    public NoPrevStateException(String m, Throwable c) {
        super(m, c);
    }

    public NoPrevStateException(Throwable c) {
        super(c);
    }
}
