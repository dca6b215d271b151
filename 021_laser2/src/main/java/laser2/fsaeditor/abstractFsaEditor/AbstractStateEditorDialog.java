/*
 * Base type for state editor dialogs; it only passes the owner frame, title and modal flag to
 * JDialog.
 */
package laser2.fsaeditor.abstractFsaEditor;

import javax.swing.JDialog;
import javax.swing.JFrame;

abstract public class AbstractStateEditorDialog extends JDialog {

    public AbstractStateEditorDialog(JFrame frame, String name, boolean method) {
        super(frame, name, method);
    }

}
