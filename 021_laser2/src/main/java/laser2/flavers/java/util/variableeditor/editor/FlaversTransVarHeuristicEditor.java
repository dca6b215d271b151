/*
 * A modal dialog that sets the heuristic name on one model. startEdit binds a model, retitles the
 * dialog, preselects the model's current heuristic and shows the dialog. Because the dialog is
 * modal, that call blocks until Set, Unset, Cancel or closing the window calls finishEdit, which
 * writes the choice to the model, clears the selection and hides the dialog. The combo box is
 * filled only once, in the constructor, from the keys of the static heuristic table.
 */
package laser2.flavers.java.util.variableeditor.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import laser2.flavers.java.util.variableeditor.model.AbstractFlaversTransVarHeuristicModel;

/**
 * Dialog for FlaversTransVarHeuristic editing.
 */
public class FlaversTransVarHeuristicEditor extends JDialog {

  //
  // Constants
  //

  private static final long serialVersionUID = 3258407348388573241L;
  //
  public static final String EDITOR_TITLE_PREFIX = "Edit";
  //
  public static final int DEFAULT_WIDTH = 400;
  public static final int DEFAULT_HEIGHT = 150;

  //
  // Instance variables
  //

  private JComboBox flaversTransVarHeuristicChooser_;
  private JButton setButton_;
  private JButton unsetButton_;
  private JButton cancelButton_;
  //
  private AbstractFlaversTransVarHeuristicModel
    flaversTransVarHeuristicModel_;

  //

  /**
   * Constructor
   */
  public FlaversTransVarHeuristicEditor() {
    // Setup
    setTitle();
    // Modal, so the setVisible(true) call in startEdit returns only after finishEdit hides the
    // dialog.
    setModal(true);
    setSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
    setResizable(false);
    getContentPane().setLayout(new BorderLayout());
    // Center
    JPanel chooserPanel = new JPanel();
    chooserPanel.add(
      new JLabel("Choose a FlaversTransVarHeuristic:"));
    flaversTransVarHeuristicChooser_ = new JComboBox();
    flaversTransVarHeuristicChooser_.setBackground(Color.white);
    // Insert FlaversTransVarHeuristics
    String currentSimpleName;
    // Items appear in the iteration order of the table's key set.
    Iterator simpleNamesItr =
      AbstractFlaversTransVarHeuristicModel.getFlaversTransVarHeuristicTable().
        keySet().iterator();
    while (simpleNamesItr.hasNext()) {
      currentSimpleName = (String)simpleNamesItr.next();
      flaversTransVarHeuristicChooser_.addItem(currentSimpleName);
    }
    //
    chooserPanel.add(flaversTransVarHeuristicChooser_);
    getContentPane().add(BorderLayout.CENTER, chooserPanel);
    // Bottom
    JPanel buttonPanel = new JPanel();
    //
    setButton_ = new JButton("Set");
    setButton_.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          finishEdit(
            (String)flaversTransVarHeuristicChooser_.getSelectedItem());
        }
      }
    );
    buttonPanel.add(setButton_);
    //
    unsetButton_ = new JButton("Unset"); 
    unsetButton_.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Unset gives the model the literal name .DEFAULT., so the model gets a value that
          // differs from Cancel's null.
          finishEdit(".DEFAULT.");
        }
      }
    );
    buttonPanel.add(unsetButton_);
    //
    cancelButton_ = new JButton("Cancel");
    cancelButton_.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Cancel passes null. What the model does with null is up to its setter.
          finishEdit((String)null);
        }
      }
    );
    buttonPanel.add(cancelButton_);
    //
    getContentPane().add(BorderLayout.SOUTH, buttonPanel);
    // Make it an implicit cancel
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // Closing the window goes through finishEdit(null), the same path as Cancel, so the dialog is
    // hidden only by finishEdit.
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          finishEdit((String)null);
        }
      }
    );
    // Default to hidden
    setVisible(false);
  }

  //

  protected void setTitle() {
    // With no model bound the title is just "Edit". Otherwise it reads "Edit <entity>: <name>".
    String title = EDITOR_TITLE_PREFIX;
    if (flaversTransVarHeuristicModel_ != null)
      title +=
        " " +
        flaversTransVarHeuristicModel_.getEntity() +
        ": " +
        flaversTransVarHeuristicModel_.getName();
    setTitle(title);
  }

  //

  /**
   * Start editing a FlaversTransVarHeuristic.
   */
  public void startEdit(AbstractFlaversTransVarHeuristicModel flaversTransVarHeuristicModel) {
    flaversTransVarHeuristicModel_ = flaversTransVarHeuristicModel;
    setTitle();

    String flaversTransVarHeuristic = flaversTransVarHeuristicModel_.getFlaversTransVarHeuristic();
    // A stored value such as "X*" is shown as "X" so it can match a combo entry. Only one trailing
    // "*" is removed.
    if (flaversTransVarHeuristic.endsWith("*"))
      // Don't display the trailing "*"
      flaversTransVarHeuristic =
        flaversTransVarHeuristic.substring(
          0,
          flaversTransVarHeuristic.length() -
            "*".length());
    // The combo box is not editable, so a value missing from its items leaves the selection
    // unchanged.
    flaversTransVarHeuristicChooser_.setSelectedItem(flaversTransVarHeuristic);

    setVisible(true);
  }

  /**
   * Finish FlaversTransVarHeuristic editing.
   */
  protected void finishEdit(String flaversTransVarHeuristic) {
    // Needs a model bound by startEdit. The setter is called even when the value is null (Cancel
    // or close).
    flaversTransVarHeuristicModel_.setFlaversTransVarHeuristic(
      flaversTransVarHeuristic);
    setTitle();
    // Clearing the selection means the next startEdit starts from a blank choice if its value is
    // not in the list.
    flaversTransVarHeuristicChooser_.setSelectedItem(null);
    setVisible(false);
  }
}
