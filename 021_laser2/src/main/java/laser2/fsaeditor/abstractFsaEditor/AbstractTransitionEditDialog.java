/*
 * Common base type for transition edit dialogs; it forwards the owner frame, title and modal flag
 * to JDialog.
 */
package laser2.fsaeditor.abstractFsaEditor;

import javax.swing.JDialog;
import javax.swing.JFrame;

abstract public class AbstractTransitionEditDialog extends JDialog {

    public AbstractTransitionEditDialog(JFrame frame, String name, boolean method) {
        super(frame, name, method);
    }

}
