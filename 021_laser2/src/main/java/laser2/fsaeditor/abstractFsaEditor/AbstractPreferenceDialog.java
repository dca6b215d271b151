package laser2.fsaeditor.abstractFsaEditor;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Base for preference dialogs. Owner, title and modal flag go to JDialog.
 */
abstract public class AbstractPreferenceDialog extends JDialog {

    public AbstractPreferenceDialog(JFrame frame, String name, boolean method) {
        super(frame, name, method);
    }

    /** Sets back the Preferences values to the default ones
     */
    public abstract void setDefaults();

}
