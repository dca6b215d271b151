/*
 * Shows a ThreadTableModel as a sortable table. Column widths come from the model, and a header
 * click calls the model's sort with the model column index.
 */
package laser2.flavers.java.util.variableeditor.model.view;

import laser2.flavers.java.util.variableeditor.model.ThreadTableModel;

/**
 * Read-only view of a ThreadTableModel.
 */
public class ThreadTableViewer extends SortableTableViewer {

  private static final long serialVersionUID = 1L;

  public ThreadTableViewer(ThreadTableModel model) {
    super(model, model::getColumnPreferredWidth);
  }

  protected void sort(int col) {
    getThreadTableModel().sort(col);
  }

  public ThreadTableModel getThreadTableModel() {
    return (ThreadTableModel) getModel();
  }
}
