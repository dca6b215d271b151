package laser2.flavers.java.util.variableeditor.model.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import laser2.flavers.java.util.variableeditor.model.VariableTableModel;

/**
 * Read-only view of a VariableTableModel: one row selectable at a time, columns at
 * their preferred widths, and a click on a column header sorts the rows by it.
 */
public class VariableTableViewer extends JTable {

  private static final long serialVersionUID = 1L;

  public VariableTableViewer(VariableTableModel model) {
    super(model);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    for (int col = 0; col < model.getColumnCount(); col++) {
      getColumnModel().getColumn(col).setPreferredWidth(model.getColumnPreferredWidth(col));
    }
    getTableHeader().addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          int col = columnAtPoint(e.getPoint());
          if (col != -1)
            getVariableTableModel().sort(convertColumnIndexToModel(col));
        }
      }
    );
  }

  public VariableTableModel getVariableTableModel() {
    return (VariableTableModel) getModel();
  }
}
