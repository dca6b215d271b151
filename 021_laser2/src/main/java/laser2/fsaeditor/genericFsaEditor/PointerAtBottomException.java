/*
 * A checked exception with no message, built only through a no-argument constructor.
 */
package laser2.fsaeditor.genericFsaEditor;

public class PointerAtBottomException extends  Exception {
    public PointerAtBottomException() {
        super();
    }
}
