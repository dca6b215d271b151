package laser2.fsaeditor;

import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import laser2.alphabet.Alphabet;
import laser2.alphabet.DuplicateLabel;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.fsaeditor.abstractFsaEditor.AbstractAlphabetEditor;
import laser2.fsaeditor.genericFsaEditor.FSAEditor;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;

/**
 * AlphabetEditor - The AlphabetEditor let users add/remove event symbols
 * from the alphabet in the FSA that is currently being modified.
 **/

public class AlphabetEditor extends AbstractAlphabetEditor {
    /**
     * text - The field where the user enters an event symbol that is to be added
     * to the alphabet.
     **/
    private JTextField text;

    /**
     * eventList - The scrollable list of event labels currently contained in
     * the alphabet.
     **/
    private JList eventList;

    /**
     * addEvent - The "Add" button.
     **/
    private JButton addEvent;

    /**
     * removeEvent - The "Remove" button.
     **/
    private JButton removeEvent;

    /**
     * importAlphabet - The "Import" button.
     **/
    private JButton importAlphabet;

    /**
     * exportAlphabet - The "Export" button.
     **/
    private JButton exportAlphabet;

    /**
     * closeWin - The "Close" button.
     **/
    private JButton closeWin;

    /**
     * The scroll pane is required to deal with long lists of Events.
     **/
    private JScrollPane pane;

    /**
     * The alphabet displayed by this AlphabetEditor.
     **/
    private DefaultListModel list;
    private GraphicFSAInterface gfsa;

    /**
     * Builds a modal dialog (the true passed to super): the entry field sits at row 0, the label
     * list at row 1, and the button panel at column 3 of row 1.
     */
    public AlphabetEditor(JFrame parent, GraphicFSAInterface gfsa) {
        super(parent, "Edit Alphabet", true);

        setFont(new Font("Helvetica", Font.PLAIN, 14));
        setBackground(Color.lightGray);

        this.gfsa = gfsa;

        Container cp = getContentPane();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        cp.setLayout(layout);

        // "{NewLabel}" is only the starting text. Add parses whatever the field holds, so pressing
        // Add without editing tries to add this text as a label.
        text = new JTextField("{NewLabel}", 16);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        layout.setConstraints(text, constraints);
        cp.add(text);

        list = new DefaultListModel();
        eventList = new JList(list);
        eventList.setBackground(Color.white);
        // The pane must exist before updateAlphabetList runs on the next line, because that method
        // repaints it.
        pane = new JScrollPane(eventList);
        updateAlphabetList();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        layout.setConstraints(pane, constraints);
        cp.add(pane);

        JPanel buttonPanel = createButtonPanel();
        constraints.gridx = 3;
        constraints.gridy = 1;
        // REMAINDER makes the button panel the last cell of its row.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(buttonPanel, constraints);
        cp.add(buttonPanel);
    }

    /**
     * Factory Method that creates a button whose action command is its name.
     **/
    private JButton createButton(String name, ActionListener listener) {
        // The action command equals the button text, so AlphabetEditorListener dispatches on that
        // text; renaming a button means changing the matching string there too.
        JButton newButton = new JButton(name);
        newButton.setActionCommand(name);
        newButton.addActionListener(listener);

        return newButton;
    }

    /**
     * Factory Method To Create a panel containing five buttons, ("Add",
     * "Remove", "Import", "Export", and "Close").
     * <P>
     * @return - The panel containing all of the buttons.
     **/
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        buttonPanel.setLayout(layout);

        // One listener serves all five buttons.
        AlphabetEditorListener lis = new AlphabetEditorListener(this);

        addEvent = createButton("Add", lis);
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The same constraints object is reused, so every later button keeps this gridwidth and
        // only gridy changes, stacking the buttons in a single column.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(addEvent, constraints);
        buttonPanel.add(addEvent);

        removeEvent = createButton("Remove", lis);
        constraints.gridy = 1;
        layout.setConstraints(removeEvent, constraints);
        buttonPanel.add(removeEvent);

        importAlphabet = createButton("Import...", lis);
        constraints.gridy = 2;
        layout.setConstraints(importAlphabet, constraints);
        buttonPanel.add(importAlphabet);

        exportAlphabet = createButton("Export...", lis);
        constraints.gridy = 3;
        layout.setConstraints(exportAlphabet, constraints);
        buttonPanel.add(exportAlphabet);

        closeWin = createButton("Close", lis);
        constraints.gridy = 4;
        layout.setConstraints(closeWin, constraints);
        buttonPanel.add(closeWin);

        buttonPanel.setSize(35, 50);

        return buttonPanel;
    }

    /**
     * Empties the list model and refills it from the FSA's alphabet, so after an add, remove or
     * import the display matches gfsa exactly.
     */
    private void updateAlphabetList() {
        Label[] allLabels = gfsa.getAlphabet().getLabels(true);

        if (list.size() > 0) {
            list.removeAllElements();
        }

        for (int i = 0;i < allLabels.length;i++) {
            list.addElement(allLabels[i]);
        }
        pane.repaint();
    }

    @Override
    public JFrame getParentFrame() {
        // Walks up the container chain to the first JFrame; returns null if there is none.
        Container parent = getParent();
        while (parent != null && !(parent instanceof JFrame)) {
            parent = parent.getParent();
        }
        return (JFrame) parent;
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Sets this AlphabetEditor's visibility to check b.
     * <P>
     * @param b - boolean representing visibility status.
     **/
    @Override
    public void setVisible(boolean b) {
        // Each showing resets status to 0; closeDialog sets it to 1, so getStatus tells whether
        // the last showing ended through Close.
        if (b == true) {
            status = ACTION_PENDING;
        }
        super.setVisible(b);
    }

    /**
     * addEvent - Adds an event to the alphabet displayed in the AlphabetEditor.
     **/
    @Override
    public void addEvent() {
        // If parsing fails, or addLabel rejects a duplicate, the steps after it are skipped: the
        // list is not rebuilt and the modified flag is not set.
        try {
            String labelName = text.getText();
            Label newLabel = Label.parseString(labelName);
            gfsa.addLabel(newLabel);
            updateAlphabetList();
            gfsa.setModified(true);
        } catch (InvalidLabel il) {
            ModalWindow.showModalWindow(getParentFrame(), "Warning!", il.toString(), ModalWindow.OKBUTTON);
        } catch (DuplicateLabel dl) {
            ModalWindow.showModalWindow(getParentFrame(), "Warning!", dl.toString(), ModalWindow.OKBUTTON);
        }
    }

    /**
     * RemoveEvent - Removes an event from the alphabet displayed in the
     * AlphabetEditor.
     **/
    @Override
    public void removeEvent() {
        //  Check to see if anything was selected
        if (eventList.getSelectedValue() == null) {
            return;
        }
        //  Ask before deleting the transitions on the selected label.
        int ret = ModalWindow.showModalWindow(getParentFrame(), "Confirm!", "Delete all of the transitions on this label?");
        //  Check to see if the user wants to delete.

        if (ret == ModalWindow.ACTION_YES) {
            //  Get the selected value from the label.
            try {
                // The list holds the Label objects put there by updateAlphabetList, so the cast
                // matches what was stored.
                Label label = (Label) eventList.getSelectedValue();
                gfsa.removeLabel(label);
                gfsa.setModified(true);
                // Removing the label also removes its transitions (as the prompt says), so the
                // drawing pane is refreshed too. The parent frame must be an FSAEditor, or the
                // cast throws ClassCastException.
                updateAlphabetList();
                ((FSAEditor)  (getParentFrame())).updatePane();
            } catch (InvalidLabel il) {
                ModalWindow.exceptionWindow(getParentFrame(), il.toString());
            }
        }
    }

    /**
     * Merges an alphabet read from a file into the FSA. Labels that already have an equal label
     * are skipped; the rest are added as clones rather than as the objects read. Any exception is
     * shown in a window, and labels added before it stay.
     */
    public void importAlphabet() {
        FileDialog fd = null;

        try {
            fd = new FileDialog(getParentFrame(), "Import Alphabet...", FileDialog.LOAD);
            fd.setVisible(true);
            // getFile returns null when the user cancels the dialog; nothing is read then.
            if (fd.getFile() != null) {
                Alphabet tempAlphabet = (Alphabet) Alphabet.readPersistent(fd.getDirectory() + fd.getFile());

                // Add the alphabet to the current fsa's alphabet.
                Label[] allLabels = tempAlphabet.getLabels(true);

                for (int i = 0;i < allLabels.length;i++) {
                    if (gfsa.getEqualLabel(allLabels[i]) == null) {
                        gfsa.addLabel((Label) allLabels[i].clone());
                        gfsa.setModified(true);
                    }
                } // for labels

                updateAlphabetList();
                return;
            } // if file not null
        }
        catch (Exception e) {
            ModalWindow.exceptionWindow(getParentFrame(), e.toString());
        } // catch
    } // importAlphabet

    public void exportAlphabet() {
        FileDialog fd = null;

        try {
            fd = new FileDialog(getParentFrame(), "Export Alphabet...", FileDialog.SAVE);
            fd.setVisible(true);

            if (fd.getFile() != null) {
                // Writes the FSA's current alphabet to the chosen directory and file name.
                gfsa.getAlphabet().makePersistent(fd.getDirectory() + fd.getFile());
            }
        } catch (Exception e) {
            ModalWindow.exceptionWindow(getParentFrame(), e.toString());
        }

    }

    /**
     * closeDialog - Closes this AlphabetEditor.
     **/
    @Override
    public void closeDialog() {
        // status becomes 1 after hiding; the next setVisible(true) sets it back to 0.
        setVisible(false);
        status = ACTION_CLOSE;
    }
}
