package laser2.fsaeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * AlphabetEditorListener - This is a bridge between the AlphabetEditor and
 * the widgets that manipulate its contents.
 **/
class AlphabetEditorListener implements ActionListener {
    /**
     * The dialog whose methods the five buttons invoke.
     */
    private AlphabetEditor editor;

    /**
     * Constructor:  Creates a new AlphabetEditorListener connected to AlphabetEditor e.
     * <P>
     * @param e - The AlphabetEditor that we are connected to.
     **/
public AlphabetEditorListener(AlphabetEditor e) {
        editor = e;
    }

    /**
     * Activates the appropriate AlphabetEditor method corresponding to the
     * event command.
     * <P>
     * @param evt - The ActionEvent we are to process.
     **/
	public void actionPerformed(ActionEvent evt) {
        // Commands must match the button texts exactly, including "..."; an unknown command does
        // nothing.
        String cmd = evt.getActionCommand();

        if (cmd.equals("Add")) {
            editor.addEvent();
        } else if (cmd.equals("Remove")) {
            editor.removeEvent();
        } else if (cmd.equals("Import...")) {
			editor.importAlphabet();
        } else if (cmd.equals("Export...")) {
            editor.exportAlphabet();
       } else if (cmd.equals("Close")) {
			editor.closeDialog();
		}
    }
}
