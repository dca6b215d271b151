/*
 * Base for alphabet editor dialogs that tracks a status. Showing the dialog resets it to
 * ACTION_PENDING, and closeDialog hides the dialog and then sets ACTION_CLOSE, which subclasses
 * report through getStatus. Subclasses supply adding and removing events.
 */
package laser2.fsaeditor.abstractFsaEditor;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JFrame;

abstract public class AbstractAlphabetEditor extends JDialog {

    public static final int ACTION_PENDING = 0;
    public static final int ACTION_CLOSE   = 1;

    protected int status;

    public AbstractAlphabetEditor(JFrame frame, String name, boolean method) {
        super(frame, name, method);
        status = ACTION_PENDING;
    }

    /**
     * Tries to find (closest parent in the hierarchy) JFrame for this Dialog
     * @return JFrame parent
     */
    public JFrame getParentFrame() {
        // Walks up the container chain to the nearest JFrame ancestor and returns null when there
        // is none.
        Container container = this.getParent();

        while (container != null && ! (container instanceof JFrame)) {
            container = container.getParent();
        }

        return (JFrame) container;
    }

    abstract public int getStatus();

    public void setVisible(boolean method) {
        if (method == true) {
            status = ACTION_PENDING;
        }
        super.setVisible(method);
    }

    abstract public void addEvent();

    abstract public void removeEvent();

    public void closeDialog() {
        setVisible(false);
        status = ACTION_CLOSE;
    }
}
