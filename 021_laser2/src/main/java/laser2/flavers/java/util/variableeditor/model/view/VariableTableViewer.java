/*
 * Shows a VariableTableModel as a sortable table. Column widths come from the model, and a header
 * click calls the model's sort with the model column index.
 */
package laser2.flavers.java.util.variableeditor.model.view;

import laser2.flavers.java.util.variableeditor.model.VariableTableModel;

/**
 * Read-only view of a VariableTableModel.
 */
public class VariableTableViewer extends SortableTableViewer {

  private static final long serialVersionUID = 1L;

  public VariableTableViewer(VariableTableModel model) {
    super(model, model::getColumnPreferredWidth);
  }

  protected void sort(int col) {
    getVariableTableModel().sort(col);
  }

  public VariableTableModel getVariableTableModel() {
    return (VariableTableModel) getModel();
  }
}
