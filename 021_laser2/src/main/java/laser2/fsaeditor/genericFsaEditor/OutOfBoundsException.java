package laser2.fsaeditor.genericFsaEditor;

/**
 * Checked, package-private exception with no message or cause.
 */
class OutOfBoundsException extends Exception {

    /**
     *Constructor for the OutOfBoundsException class.
     */
    public OutOfBoundsException() {
        super();
    }

}
