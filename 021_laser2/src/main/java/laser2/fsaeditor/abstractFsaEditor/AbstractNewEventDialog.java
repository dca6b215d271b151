/*
 * Base dialog for entering a new event; subclasses return the entered text from getText.
 */
package laser2.fsaeditor.abstractFsaEditor;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class AbstractNewEventDialog extends JDialog {

    public AbstractNewEventDialog(JFrame frame, String name, boolean method) {
        super(frame, name, method);
    }

    public abstract String getText();

}
