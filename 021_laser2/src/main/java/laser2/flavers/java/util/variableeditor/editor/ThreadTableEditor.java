/*
 * A table of thread-level rows. Double-clicking a row opens this table's modal heuristic dialog on
 * that row's model. setSelectedRow lets a rebuilt table reselect a row by its name; a name that
 * isn't found leaves the selection as it is.
 */
package laser2.flavers.java.util.variableeditor.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import laser2.flavers.java.util.variableeditor.model.ThreadTableModel;
import laser2.flavers.java.util.variableeditor.model.view.ThreadTableViewer;

/**
 * Thread-level ViewerModels are editable.
 */
public class ThreadTableEditor extends ThreadTableViewer {

  //
  // Constants
  //

  private static final long serialVersionUID = 3689913976653951024L;

  // 
  // Instance variables
  //

  private FlaversTransVarHeuristicEditor rowEditor_;

  //

  /**
   * Constructor
   */
  public ThreadTableEditor(ThreadTableModel model) {
    super(model);
    rowEditor_ = new FlaversTransVarHeuristicEditor();
    // Watch for editing events
    addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            // -1 means no row is selected, and the double-click is then ignored.
            int row = getSelectedRow();
            if (row != -1)
              rowEditor_.startEdit(
                getThreadTableModel().getThreadModel(row));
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
    int row = getThreadTableModel().rowWithName(name);
    if (row != -1)
      changeSelection(row, 0, false, false);
  }
}
