/*
 * Base for a dialog whose subclasses return the chosen event as a string through getEvent.
 */
package laser2.fsaeditor.abstractFsaEditor;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class AbstractInsertEventListDialog extends JDialog {

    public AbstractInsertEventListDialog(JFrame frame, String name, boolean method) {
        super(frame, name, method);
    }

    public abstract String getEvent();
    

}
