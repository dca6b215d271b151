/*
 * Base type for the about dialog; it only forwards the owner frame, title and modal flag to
 * JDialog.
 */
package laser2.fsaeditor.abstractFsaEditor;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class AbstractAboutDialog extends JDialog {

    public AbstractAboutDialog(JFrame frame, String name, boolean method) {
        super(frame, name, method);
    }

}
