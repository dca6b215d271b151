/*
 * A table of variable-level rows. Double-clicking a row opens this table's modal heuristic dialog
 * on that row's model. setSelectedRow reselects a row by its name and leaves the selection alone
 * when the name isn't found.
 */
package laser2.flavers.java.util.variableeditor.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import laser2.flavers.java.util.variableeditor.model.VariableTableModel;
import laser2.flavers.java.util.variableeditor.model.view.VariableTableViewer;

/**
 * Variable-level ViewerModels are editable.
 */
public class VariableTableEditor extends VariableTableViewer {

  //
  // Constants
  //

  private static final long serialVersionUID = 3904963066524546100L;

  // 
  // Instance variables
  //

  private FlaversTransVarHeuristicEditor rowEditor_;

  //

  /**
   * Constructor
   */
  public VariableTableEditor(VariableTableModel model) {
    super(model);
    rowEditor_ = new FlaversTransVarHeuristicEditor();
    // Watch for editing events.
    addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            // -1 means no row is selected, so the double-click opens nothing.
            int row = getSelectedRow();
            if (row != -1)
              rowEditor_.startEdit(
                getVariableTableModel().getVariableModel(row));
          }
        }
      }
    );
  }

  /**
   * Set the selected row via its name.
   */
  public void setSelectedRow(String name) {
    //
    int row = getVariableTableModel().rowWithName(name);
    if (row != -1)
      changeSelection(row, 0, false, false);
  }
}
