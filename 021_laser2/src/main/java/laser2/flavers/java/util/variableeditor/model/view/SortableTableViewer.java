package laser2.flavers.java.util.variableeditor.model.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.IntUnaryOperator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Read-only view of a table model: one row selectable at a time, columns at
 * their preferred widths, and a click on a column header sorts the rows by it.
 */
public abstract class SortableTableViewer extends JTable {

  private static final long serialVersionUID = 1L;

  protected SortableTableViewer(TableModel model, IntUnaryOperator preferredWidth) {
    super(model);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    for (int col = 0; col < model.getColumnCount(); col++) {
      getColumnModel().getColumn(col).setPreferredWidth(preferredWidth.applyAsInt(col));
    }
    getTableHeader().addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          int col = columnAtPoint(e.getPoint());
          if (col != -1)
            sort(convertColumnIndexToModel(col));
        }
      }
    );
  }

  /** Sorts the rows of the model by the model column col. */
  protected abstract void sort(int col);
}
