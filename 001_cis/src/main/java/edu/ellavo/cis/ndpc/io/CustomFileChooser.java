/*
 * Swing file chooser that vets a selection before approving it, according to one of three request
 * types. IO.getFileChooser sets the type with setType before the dialog is shown. When the user
 * approves, approveSelection reads the type and may show a message or confirmation dialog. It only
 * calls the superclass method, which closes the dialog with APPROVE_OPTION, once the check passes.
 */
package edu.ellavo.cis.ndpc.io;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File chooser that checks the selection before approving it:
 * an opened file must exist, and overwriting a file on save asks first.
 */
public class CustomFileChooser
        extends JFileChooser {

    static final long serialVersionUID = 1L;

    //if no type is given, consider it an open
    public static final int TYPE_OPEN = 0;

    public static final int TYPE_SAVE = 1;

    public static final int TYPE_SAVEAS = 2;

    /**
     * Defaults to TYPE_OPEN, so a chooser whose setType is never called applies the must-exist
     * check.
     */
    private int type = TYPE_OPEN;

    ////////////////////////////////////////////////////////////////
    // Constructors

    public CustomFileChooser() {
        // A null directory makes JFileChooser start in the user's default directory.
        this(null);
    }

    public CustomFileChooser(String currentDirectory) {
        super(currentDirectory);
    }

    ////////////////////////////////////////////////////////////////
    // File functions

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void approveSelection() {
        File f = getSelectedFile(); //get selected file
        boolean approve = true;

        // Any type value other than the three constants skips both checks and is approved
        // directly.
        if ((getType() == TYPE_OPEN) && (!f.exists())) { //open and doesn't exist

            JOptionPane.showMessageDialog(null,
                                          "File " +
                                          f.getAbsolutePath() + " does not exist",
                                          this.getDialogTitle(),
                                          JOptionPane.ERROR_MESSAGE);
            approve = false;
        } else if ((getType() == TYPE_SAVE) || (getType() == TYPE_SAVEAS)) {
            if (f.exists()) {

                Object[] options = new Object[2];
                options[0] = "Continue";
                options[1] = "Cancel";
                // The initial selection is options[1], so the focused button is Cancel rather than
                // Continue.
                int option = JOptionPane.showOptionDialog(null, "This will overwrite file " +
                                                          f.getAbsolutePath(), "Warning",
                                                          JOptionPane.DEFAULT_OPTION,
                                                          JOptionPane.WARNING_MESSAGE,
                                                          null, options,
                                                          options[1]);

                // Continue is index 0. Cancel returns 1 and closing the dialog returns -1, so both
                // keep the chooser open.
                if (option != 0) {
                    approve = false;
                }

            }
        }
        if (approve) {
            super.approveSelection();

        }
    }

}
