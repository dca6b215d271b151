/*
 * Modal Swing dialog for creating or editing a variable automaton of boolean, integer range or
 * enumerated type, and saving it into the current session's system spec. The constructor taking a
 * Variable builds and fills only the tab matching that variable's type and locks its name, while
 * the other constructor shows all three tabs empty. Each tab's OK button runs its create method,
 * which checks the name against existing constraints when creating, builds a Variable from the
 * fields, saves it through the session's spec factory, and closes the dialog only if all of that
 * succeeds. Task name choices come from a remote listTasks call, with "GLOBAL" appended.
 */
package laser2.flavers.flui.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SystemSpec;
import laser2.flavers.util.InvalidSpecException;
import laser2.flavers.util.SourceFileSpec;
import laser2.graph.tfg.Variable;
import laser2.ir.Bool;
import laser2.ir.EnumLit;
import laser2.ir.Enumerated;
import laser2.ir.IRException;
import laser2.ir.Range;
import laser2.ir.VariableException;

/**
 * Each constructor builds its tabs, packs and shows the dialog; because the dialog is modal, the
 * constructor returns only after close() has disposed it, or at once when an unsupported type is
 * passed.
 */
class VAEditor extends JDialog {

    /**
     * Owner frame of the dialog; it also parents every message and input box, and supplies the
     * whiteboard and session manager read in init.
     */
    FlaversUI flui_;

    /**
     * Remote server found on the whiteboard under "lpServer"; here it is used only to list task
     * names, so calls on it can throw RemoteException.
     */
    LPServerInterface lpServer_;

    /**
     * Session whose system spec receives saved variables and whose system and analysis specs are
     * searched for name clashes.
     */
    Session session_;

    /**
     * True when an existing variable is being edited: the name fields become read-only and the
     * duplicate-name check in the create methods is skipped, so the variable can be saved again
     * under its own name. It must be set by init before any panel is built, since the panel
     * builders read it.
     */
    boolean editable_ = false;

    // Data area for VAEditor which is an instance of a tabbed pane
    // with the tabs named by the *Title fields.
    JTabbedPane dataArea = new JTabbedPane();

    // Boolean variable editor GUI components.
    String booleanTitle = "Boolean";

    JButton booleanOK = new JButton("OK");

    /**
     * Editable combo of task names, filled by getTaskNames while the boolean panel is built; the
     * selected or typed item becomes the variable's task name.
     */
    JComboBox booleanTaskName = new JComboBox();

    JTextField booleanName = new JTextField(32);

    // Range variable editor GUI components.
    String rangeTitle = "Range";

    JButton rangeOK = new JButton("OK");

    JComboBox rangeTaskName = new JComboBox();

    JTextField rangeName = new JTextField(32);

    /**
     * Text for the range minimum; it is parsed with Integer.parseInt only when OK is pressed.
     */
    JTextField rangeValue = new JTextField(32);

    /**
     * Text for the range maximum, parsed the same way as the minimum.
     */
    JTextField rangeValueMax = new JTextField(32);

    // Enum variable editor GUI components.
    String enumTitle = "Enum";

    JButton enumOK = new JButton("OK");

    JComboBox enumTaskName = new JComboBox();

    JTextField enumName = new JTextField(32);

    /**
     * Backing Vector for the enum entries, each a "name = value" string where the value may be
     * left out. Insert, Edit and Remove change it and then call setListData, because changing the
     * Vector alone fires no list event and the JList would not update.
     */
    Vector enumValuesModel = new Vector();

    /**
     * createEnum reads the entries back through this list's model, which mirrors the Vector after
     * each setListData call.
     */
    JList enumValues = new JList(enumValuesModel);

    /**
     * Must run before any panel builder, since those read editable_ and call getTaskNames, which
     * uses session_ and lpServer_.
     */
    private void init(FlaversUI flui, boolean editable) {
        flui_ = flui;

        // Get reference to LPServerInterface from the whiteboard.
        lpServer_ = (LPServerInterface) flui_.getWhiteboard().find("lpServer")
                .valueOf();

        session_ = flui_.getSessionManager().getSession();

        editable_ = editable;
    }

    // --------------------------------------------------------------
    // Constructors that creates the corresponding type of VA panel.
    // --------------------------------------------------------------
    public VAEditor(FlaversUI flui, Variable vaSpec) {
        // The third argument true makes the dialog modal, so show() at the end blocks until the
        // dialog is disposed.
        super(flui, "Edit Variable Automaton (VA)", true);
        // Passing true puts the dialog in edit mode, which locks the name field of whichever panel
        // is built next.
        init(flui, true);
        // Each branch builds its panel before setting any field: the builder makes the task combo
        // editable and getTaskNames may clear its items, so a selection made earlier would be
        // lost; being editable, the combo also shows a task name that is not among the listed
        // ones.
        if (vaSpec.getType() instanceof Bool) {
            dataArea.addTab(booleanTitle, createBooleanPanel());
            booleanTaskName.setSelectedItem(vaSpec.getTaskName());
            booleanName.setText(vaSpec.getName());
        } else if (vaSpec.getType() instanceof Range) {
            Range theRange = (Range) vaSpec.getType();
            dataArea.addTab(rangeTitle, createRangePanel());
            rangeTaskName.setSelectedItem(vaSpec.getTaskName());
            rangeName.setText(vaSpec.getName());
            // The bounds are turned into text by concatenating their getValue() results with "",
            // so a range from 0 to 7 fills the fields with "0" and "7".
            rangeValue.setText(theRange.getFromValue().getValue() + "");
            rangeValueMax.setText(theRange.getToValue().getValue() + "");
        } else if (vaSpec.getType() instanceof Enumerated) {
            // Initialize all the components with the values from the
            // spec created from the spec language.
            Enumerated theEnum = (Enumerated) vaSpec.getType();
            dataArea.addTab(enumTitle, createEnumPanel());
            // Each literal is turned back into its spec text, so the list holds strings of the
            // kind createEnum later passes to new Enumerated.
            Iterator valuesItr = theEnum.getAllValues().iterator();
            while (valuesItr.hasNext()) {
                EnumLit currentValue = (EnumLit) valuesItr.next();
                enumValuesModel.addElement(currentValue.toSpec());
            }
            enumTaskName.setSelectedItem(vaSpec.getTaskName());
            enumName.setText(vaSpec.getName());
            // Refreshes the list from the now-filled Vector, since the JList received no events
            // while the Vector was being filled.
            enumValues.setListData(enumValuesModel);
        } else {
            // Other variable types cannot be edited; alert the user and
            // close the editor without showing it.
            JOptionPane.showMessageDialog(flui_, "VA, " + vaSpec
                    + ", cannot be editted.", "Imutable Constraint Type",
                    JOptionPane.WARNING_MESSAGE);
            // The dialog is disposed without ever being shown, and the constructor returns before
            // packing or showing anything.
            close();
            return;
        }
        // The string form of add places the tabs in the center region of the content pane's
        // BorderLayout.
        getContentPane().add("Center", dataArea);
        pack();
        // On a modal dialog show() blocks here until close() disposes it.
        show();
    }

    public VAEditor(FlaversUI flui) {
        // Passing false to init leaves every name field editable and turns on the duplicate-name
        // check.
        super(flui, "New Variable Automaton (VA)", true);
        init(flui, false);
        // If this is new, then create the panels for all three VA types.
        dataArea.addTab(booleanTitle, createBooleanPanel());
        dataArea.addTab(rangeTitle, createRangePanel());
        // All three tabs exist at once, but each OK button reads and saves only its own tab's
        // fields.
        dataArea.addTab(enumTitle, createEnumPanel());
        getContentPane().add("Center", dataArea);
        pack();
        show();
    }

    // Return modified insets.
    public Insets getInsets() {
        // Adds a 5-pixel margin on every side; for example, parent insets of 30, 4, 4, 4 become
        // 35, 9, 9, 9.
        Insets parent = super.getInsets();

        return new Insets(parent.top + 5, parent.left + 5, parent.bottom + 5,
                parent.right + 5);
    }

    // --------------------------------------------------------------
    // Methods to create the corresponding panel.
    // --------------------------------------------------------------
    private JPanel createBooleanPanel() {
        JLabel taskPrompt = new JLabel("Task Name:");
        JLabel namePrompt = new JLabel("Variable Name:");
        JButton cancelButton = new JButton("Cancel");
        // Activate the boolean va OK button.
        booleanOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (!createBoolean())
                    return;
                close();
            }
        });
        // Activate the boolean va Cancel button.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                close();
            }
        });
        // Create the panels with constraints & add components.
        JPanel layoutPanel = new JPanel();
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gb = new GridBagLayout();
        layoutPanel.setLayout(gb);
        // Add the first horizontal row.
        c.gridheight = 1;
        // RELATIVE makes a component the next-to-last in its row and REMAINDER the last, so each
        // two-part row has a prompt or field on the left and a button on the right; weightx of 1
        // or 2 gives the left column the extra width.
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        // setConstraints stores a copy of c, which is why one constraints object can be changed
        // and reused for every component.
        gb.setConstraints(taskPrompt, c);
        layoutPanel.add(taskPrompt);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(booleanOK, c);
        layoutPanel.add(booleanOK);
        // Add the second horizontal row.
        booleanTaskName.setEditable(true);
        // Fills the combo now, which may make a remote call and show an error box while the dialog
        // is still being built.
        getTaskNames(booleanTaskName);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 2;
        gb.setConstraints(booleanTaskName, c);
        layoutPanel.add(booleanTaskName);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(cancelButton, c);
        layoutPanel.add(cancelButton);
        // Add the third horizontal row.
        c.gridheight = 1;
        // REMAINDER with no RELATIVE component before it makes the prompt span the whole row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(namePrompt, c);
        layoutPanel.add(namePrompt);
        // Add the forth horizontal row.
        booleanName.setFont(namePrompt.getFont());
        // Read-only when editing, because the duplicate-name check is skipped in that mode.
        booleanName.setEditable(!editable_);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(booleanName, c);
        layoutPanel.add(booleanName);
        // Add extra lines to make size more consistent.
        JLabel spacer = new JLabel();
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(spacer, c);
        layoutPanel.add(spacer);
        JLabel spacer2 = new JLabel();
        gb.setConstraints(spacer2, c);
        layoutPanel.add(spacer2);
        JLabel spacer3 = new JLabel();
        gb.setConstraints(spacer3, c);
        layoutPanel.add(spacer3);
        JLabel spacer4 = new JLabel();
        gb.setConstraints(spacer4, c);
        layoutPanel.add(spacer4);
        return layoutPanel;
    }

    /**
     * Same two-column layout as the boolean tab, with four more full-width rows for the minimum
     * and maximum prompts and fields.
     */
    private JPanel createRangePanel() {
        JLabel taskPrompt = new JLabel("Task Name:");
        JLabel namePrompt = new JLabel("Variable Name:");
        JLabel valuePrompt = new JLabel(
                "Minimum Value where Minimum <= Maximum:");
        JLabel maxValuePrompt = new JLabel("Maximum Value:");
        JButton cancelButton = new JButton("Cancel");
        // Activate the range va OK button.
        rangeOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (!createRange())
                    return;
                close();
            }
        });
        // Activate the range va Cancel button.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                close();
            }
        });
        // Create the panels with constraints & add components.
        JPanel layoutPanel = new JPanel();
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gb = new GridBagLayout();
        layoutPanel.setLayout(gb);
        // Add the first horizontal row.
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        gb.setConstraints(taskPrompt, c);
        layoutPanel.add(taskPrompt);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(rangeOK, c);
        layoutPanel.add(rangeOK);
        // Add the second horizontal row.
        rangeTaskName.setEditable(true);
        getTaskNames(rangeTaskName);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 2;
        gb.setConstraints(rangeTaskName, c);
        layoutPanel.add(rangeTaskName);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(cancelButton, c);
        layoutPanel.add(cancelButton);
        // Add the third horizontal row.
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(namePrompt, c);
        layoutPanel.add(namePrompt);
        // Add the forth horizontal row.
        rangeName.setFont(namePrompt.getFont());
        // Read-only when editing, for the same reason as the boolean name field.
        rangeName.setEditable(!editable_);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(rangeName, c);
        layoutPanel.add(rangeName);
        // Add the fifth horizontal row.
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(valuePrompt, c);
        layoutPanel.add(valuePrompt);
        // Add the sixth horizontal row.
        rangeValue.setFont(valuePrompt.getFont());
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(rangeValue, c);
        layoutPanel.add(rangeValue);
        // Add the seventh horizontal row.
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(maxValuePrompt, c);
        layoutPanel.add(maxValuePrompt);
        // Add the eight horizontal row.
        rangeValueMax.setFont(maxValuePrompt.getFont());
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(rangeValueMax, c);
        layoutPanel.add(rangeValueMax);

        return layoutPanel;
    }

    /**
     * Lays out the enum tab like the others, with a list of entries and a column of Insert, Edit
     * and Remove buttons that change enumValuesModel.
     */
    private JPanel createEnumPanel() {
        JLabel taskPrompt = new JLabel("Task Name:");
        JLabel namePrompt = new JLabel("Variable Name:");
        JLabel valuesPrompt = new JLabel("Enum Values:");
        JButton cancelButton = new JButton("Cancel");
        JButton insertButton = new JButton("Insert...");
        JButton editButton = new JButton("Edit...");
        JButton removeButton = new JButton("Remove");

        // Activate the enum OK button.
        enumOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (!createEnum())
                    return;
                close();
            }
        });
        // Activate the Cancel button.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                close();
            }
        });
        // Activate the Insert button for inserting a new enum value to the
        // list.
        insertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // -1 means no entry is selected; the new entry is then appended, otherwise it is
                // inserted before the selected one. With entries A, B, C and B selected (index 1),
                // inserting X gives A, X, B, C.
                int insertionPoint = enumValues.getSelectedIndex();
                String insertedValue = JOptionPane.showInputDialog(flui_,
                        "name = value where name is required and value "
                                + "is optional", "New Enumeration Value",
                        JOptionPane.QUESTION_MESSAGE);
                // null means the input box was cancelled, so nothing changes; an empty string gets
                // a warning and is not added.
                if (insertedValue != null) {
                    if (!insertedValue.equals("")) {
                        if (insertionPoint == -1)
                            enumValuesModel.addElement(insertedValue);
                        else
                            enumValuesModel.insertElementAt(insertedValue,
                                    insertionPoint);
                        enumValues.setListData(enumValuesModel);
                    } else {
                        JOptionPane.showMessageDialog(flui_,
                                "There is no enumeration value specified.",
                                "Alert!", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        });
        // Activate the Edit button for editing the selected enum value
        // in the list.
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Editing needs a selection; with none, the same warning as for an empty value is
                // shown.
                int edittedIndex = enumValues.getSelectedIndex();
                if (edittedIndex != -1) {
                    // This overload with null selection values shows a free-text field prefilled
                    // with the current entry; it returns Object, hence the cast.
                    String edittedValue = (String) JOptionPane.showInputDialog(
                            flui_, "name = value where name is required and "
                                    + "value is optional",
                            "Edit Enumeration Value", JOptionPane.QUESTION_MESSAGE,
                            null, null, (String) enumValuesModel
                                    .elementAt(edittedIndex));
                    // Cancelling leaves the entry as it was; an empty result is refused with a
                    // warning, so an entry can never be blanked.
                    if (edittedValue != null) {
                        if (!edittedValue.equals("")) {
                            enumValuesModel.setElementAt(edittedValue,
                                    edittedIndex);
                            enumValues.setListData(enumValuesModel);
                        } else {
                            JOptionPane.showMessageDialog(flui_,
                                    "There is no enumeration value specified.",
                                    "Alert!", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(flui_,
                            "There is no enumeration value specified.",
                            "Alert!", JOptionPane.WARNING_MESSAGE);
                }
            }
        });
        // Activate the Remove button for removing the selected enum value
        // from the list.
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Holds the index of the selected entry, or -1 when nothing is selected.
                int removedValue = enumValues.getSelectedIndex();
                if (removedValue != -1) {
                    // Removing an entry moves every later entry up by one index.
                    enumValuesModel.removeElementAt(removedValue);
                    enumValues.setListData(enumValuesModel);
                } else {
                    JOptionPane.showMessageDialog(flui_,
                            "There is no enumeration value specified.",
                            "Alert!", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        // Create the panels with constraints & add components.
        JPanel layoutPanel = new JPanel();
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gb = new GridBagLayout();
        layoutPanel.setLayout(gb);
        // Add the first horizontal row.
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        gb.setConstraints(taskPrompt, c);
        layoutPanel.add(taskPrompt);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(enumOK, c);
        layoutPanel.add(enumOK);
        // Add the second horizontal row.
        enumTaskName.setEditable(true);
        getTaskNames(enumTaskName);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 2;
        gb.setConstraints(enumTaskName, c);
        layoutPanel.add(enumTaskName);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(cancelButton, c);
        layoutPanel.add(cancelButton);
        // Add the third horizontal row.
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(namePrompt, c);
        layoutPanel.add(namePrompt);
        // Add the forth horizontal row.
        enumName.setFont(namePrompt.getFont());
        enumName.setEditable(!editable_);
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(enumName, c);
        layoutPanel.add(enumName);
        // Add the fifth horizontal row.
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        gb.setConstraints(valuesPrompt, c);
        layoutPanel.add(valuesPrompt);
        // Add the sixth horizontal row.
        JScrollPane scrollPane = new JScrollPane(enumValues);
        // The scrolled list spans three rows next to the button column and fills both ways, so the
        // list takes the extra space.
        c.gridheight = 3;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 2;
        gb.setConstraints(scrollPane, c);
        layoutPanel.add(scrollPane);
        // Add the seventh horizontal row.
        JPanel buttonPanel = new JPanel(new GridLayout(3, 1));
        buttonPanel.add(insertButton);
        buttonPanel.add(editButton);
        buttonPanel.add(removeButton);
        c.gridheight = 3;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0;
        gb.setConstraints(buttonPanel, c);
        layoutPanel.add(buttonPanel);

        return layoutPanel;
    }

    // --------------------------------------------------------------
    // Checks whether new name entered already exists or not.
    // Returns true if already exists, otherwise false.
    // --------------------------------------------------------------
    private boolean nameAlreadyExists(String s) {
        // A name clashes if either the system spec or the analysis spec already has a constraint
        // with it; the analysis spec is checked only when one is loaded, so a session without one
        // tests the system spec alone.
        SystemSpec systemSpec = session_.getSystemSpec();
        boolean exists = false;

        if (systemSpec.getConstraint(s) != null)
            exists = true;
        else {
            AnalysisSpec analysisSpec = session_.getAnalysisSpec();
            if (analysisSpec != null) {
                if (analysisSpec.getConstraint(s) != null)
                    exists = true;
            }
        }
        return exists;
    }

    // --------------------------------------------------------------
    // Methods for creating the corresponding VA types. Each of these
    // is required to do the following work:
    // - Verify name does not already exists. If so, send alert to 
    //   user to modify the name.
    // - Get all the values from GUI components for constructing the
    //   corresponding Variable object.
    // - Constructs the corresponding Variable object.
    // - Attempt to save the spec.
    //   - If successful saved, then return true to the caller.
    //   - Otherwise, display the alert to user and return with false.
    // --------------------------------------------------------------
    private boolean createBoolean() {
        Variable vaSpec = null;
        // The clash check runs only when creating, so an edited variable is not rejected for
        // matching its own stored name.
        if ((!editable_) && (booleanName.getText() != null)
                && (nameAlreadyExists(booleanName.getText()))) {
            JOptionPane.showMessageDialog(flui_, "Name Already Exists - "
                    + "Choose Another.", booleanTitle,
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Construct the Boolean va corresponding to what the user entered.
        try {
            // Any VariableException from the constructor is shown, and returning false keeps the
            // dialog open.
            vaSpec = new Variable((String) booleanTaskName.getSelectedItem(),
                    booleanName.getText(), Bool.TYPE);
        } catch (VariableException e) {
            JOptionPane.showMessageDialog(flui_, e.getMessage(), booleanTitle,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            // Save target is always the system spec, even though the clash check also looks at the
            // analysis spec; an InvalidSpecException is shown and the dialog stays open.
            session_.getFlaversSpec().getSpecFactory()
                    .saveConstraintSpec(session_.getSystemSpec(), vaSpec);
        } catch (InvalidSpecException e) {
            JOptionPane.showMessageDialog(flui_, e.getMessage(), booleanTitle,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean createRange() {
        Variable vaSpec = null;
        // Same clash check as createBoolean, using the range name field.
        if ((!editable_) && (rangeName.getText() != null)
                && (nameAlreadyExists(rangeName.getText()))) {
            JOptionPane.showMessageDialog(flui_, "Name Already Exists - "
                    + "Choose Another.", rangeTitle,
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Construct the range va corresponding to what the user entered.
        try {
            // Both bounds are parsed before anything is built, so a minimum of "3" with a maximum
            // of "x", or an empty field, fails with a NumberFormatException whose message is
            // shown.
            int lowerValue = Integer.parseInt(rangeValue.getText());
            int upperValue = Integer.parseInt(rangeValueMax.getText());
            // Whatever check Range.createRange applies to the bounds, any IRException it or the
            // Variable constructor throws is reported here, and false is returned.
            vaSpec = new Variable((String) rangeTaskName.getSelectedItem(),
                    rangeName.getText(), Range.createRange(lowerValue,
                            upperValue));
        } catch (IRException e) {
            JOptionPane.showMessageDialog(flui_, e.getMessage(), rangeTitle,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(flui_, e.getMessage(), rangeTitle,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            // As in createBoolean, the variable is saved into the system spec, and a rejection
            // keeps the dialog open.
            session_.getFlaversSpec().getSpecFactory()
                    .saveConstraintSpec(session_.getSystemSpec(), vaSpec);
        } catch (InvalidSpecException e) {
            JOptionPane.showMessageDialog(flui_, e.getMessage(), rangeTitle,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean createEnum() {
        Variable vaSpec = null;
        if ((!editable_) && (enumName.getText() != null)
                && (nameAlreadyExists(enumName.getText()))) {
            JOptionPane.showMessageDialog(flui_, "Name Already Exists - "
                    + "Choose Another.", enumTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Construct the enum variable corresponding to what the user
        // entered and saved it.
        try {
            // Copies the entries into an array in display order; an empty list yields a
            // zero-length array, which is passed on unchanged.
            ListModel theValuesModel = enumValues.getModel();
            String[] theValues = new String[theValuesModel.getSize()];
            for (int i = 0; i < theValuesModel.getSize(); i++)
                theValues[i] = (String) theValuesModel.getElementAt(i);
            vaSpec = new Variable((String) enumTaskName.getSelectedItem(),
                    enumName.getText(), new Enumerated(theValues));
        } catch (IRException e) {
            JOptionPane.showMessageDialog(flui_, e.getMessage(), enumTitle,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            // Same save step and error handling as the other create methods.
            session_.getFlaversSpec().getSpecFactory()
                    .saveConstraintSpec(session_.getSystemSpec(), vaSpec);
        } catch (InvalidSpecException e) {
            JOptionPane.showMessageDialog(flui_, e.getMessage(), enumTitle,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    // --------------------------------------------------------------
    // Method: getTaskNames
    // Purpose: This method creates a list of the names of the tasks
    //          in the current session's system root, or returns null
    //          if they cannot be determined.
    // --------------------------------------------------------------
    protected List getTaskNames() {
        // Yields null when there is no analysis spec, no system root, or the remote call fails; in
        // that last case an error box is shown first, and callers then leave their combo
        // unchanged.
        AnalysisSpec analysis = session_.getAnalysisSpec();
        List taskNames = null;

        if (analysis != null) {
            SourceFileSpec systemRoot = analysis.getSystemRoot();
            if (systemRoot != null) {
                try {
                    // Remote call keyed by the session name and the base name of the system root
                    // file.
                    taskNames = lpServer_.listTasks(session_.getName(),
                            systemRoot.getBaseName());
                } catch (RemoteException e) {
                    JOptionPane.showMessageDialog(flui_, e.getMessage(),
                            "Get Task Names", JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        return taskNames;
    }

    // --------------------------------------------------------------
    // Method: getTaskNames
    // Purpose: This method adds all the task names in the list, followed
    //          by "GLOBAL", to the corresponding JComboBox. If there is
    //          no list, then the task name field is left as is.
    // --------------------------------------------------------------
    protected void getTaskNames(JComboBox taskNamesView) {
        // Existing items are cleared only when a list arrives, so a failed lookup keeps what the
        // combo had; a returned list of "main" and "io" gives the items main, io, GLOBAL, and an
        // empty list gives GLOBAL alone.
        List taskNames = getTaskNames();
        if (taskNames != null) {
            if (taskNamesView.getItemCount() > 0)
                taskNamesView.removeAllItems();
            Iterator taskNamesItr = taskNames.iterator();
            while (taskNamesItr.hasNext()) {
                taskNamesView.addItem((String) taskNamesItr.next());
            }
            taskNamesView.addItem("GLOBAL");
        }
    }

    // Closes and disposes of the editor.
    public void close() {
        // For this modal dialog, dispose also lets the blocked show() call in the constructor
        // return.
        dispose();
    }

}
