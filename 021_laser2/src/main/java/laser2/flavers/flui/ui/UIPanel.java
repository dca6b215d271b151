package laser2.flavers.flui.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SessionManager;
import laser2.flavers.flui.session.SessionManagerEvent;
import laser2.flavers.flui.session.SessionManagerListener;

/**
 * The abstract class <em>UIPanel</em> is a superclass for all panel-like 
 * GUI components of FLUI.
 */
public abstract class UIPanel 
        extends JPanel {

    // The menu items for a user
    protected JMenuBar menuBar;
    protected JMenu    myMenu;

    // The listbox for the view of a user
    protected Vector     items = new Vector();
    /**
     * The JList is built over the items vector. Later changes to that vector are not announced to
     * the list, so a panel that changes it must refresh the list itself.
     */
    protected JList      listbox = new JList(items);
    protected JScrollPane scrollPanel = new JScrollPane();

    // The pointer to the calling application
    protected FlaversUI parent;

    // The pointer to the session manager
    protected SessionManager sessionManager;
    protected LPServerInterface lpServer;

    /* Directory associated with this view */
    protected String myDirectory;

    // The string to display when prompted
    String pickedValue;

    /**
     * Creates and sets up the superclass for various UI components.
     * @param  flui  An instance of FlaversUI.
     */
    public UIPanel(FlaversUI flui) {

        parent = flui;
        sessionManager = parent.getSessionManager();

        // Add a session listener of interest its display over
        // a particular view.
        sessionManager.addSessionManagerListener(
            new SessionManagerListener() {
                // The listener is registered from within the constructor, so a subclass's
                // openSystem or closeSystem may run before that subclass has finished its own
                // setup.
                public void openedSession(SessionManagerEvent sme) {
                    openSystem( sme.getSession() );
                }
                public void closedSession(SessionManagerEvent sme) {
                    closeSystem( sme.getSession() );
                }
            }
        );

        // The lpServer entry is read after the listener is added; a session event fired in between
        // would see lpServer as null.
        lpServer = (LPServerInterface)
            parent.getWhiteboard().find("lpServer").valueOf(); 

    }

    /**
     * Creates a new menu item.
     * @param  menu     The menu that the item belongs to.
     * @param  name     The name of the menu item.
     * @param  shortcut The shortcut mnemonic to invoke the menu item.
     * @return Returns the new JMenuItem.
     */
    protected JMenuItem createMenuItem(JMenu menu, String name, char shortcut) {
        JMenuItem mi = menu.add(new JMenuItem(name));
        mi.setMnemonic( shortcut );
        return mi;
    }

    /**
     * Launches an external editor providing a temporary copy of the 
     * file for editing.
     * @param  name  The file name.
     * @param  type  The file type.
     */
    protected void invokeEditor(String name, String type) {
        try {
            // Ask the server for the contents of the file
            char[] inFile = lpServer.getFile(
                sessionManager.getSession().getSystemSpec().getName(),
                type, name
            );

            // Pick a numbered file name that does not exist yet
            int i=1;
            boolean useAlternate = true;
            File editorFile = null;
            while (useAlternate) {
                editorFile = new File(i + "." + name);
                i++;
                if (!editorFile.exists()) {
                    useAlternate = false;
                }
            }
            // The stream is closed only on the success path; if print throws, the writer is left
            // open.
            PrintWriter out = new PrintWriter(
                                  new FileOutputStream(editorFile));
            out.print(inFile);
            out.close();

            EditorWrapper edWrapper = new EditorWrapper(
                                          parent, type, name, editorFile);
            edWrapper.start();
        } 
        catch (Exception e) {
            // Any failure, from the remote fetch to the file write, ends in this one dialog.
            JOptionPane.showMessageDialog(parent, "The file, " + name + 
                ", cannot be editted: " + e.getMessage(), 
                "File Edit", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens a new system.
     * @param  s  An instance of Session.
     */
    protected abstract void openSystem(Session s);

    /**
     * Closes a system.
     * @param  s  An instance of Session.
     */
    protected abstract void closeSystem(Session s);

    /**
     * The method to report the last valid dialog selection.
     * @param  value  The selected value.
     */
    public void setDialogSelected(String value) {
        this.pickedValue = value;
    }

}
