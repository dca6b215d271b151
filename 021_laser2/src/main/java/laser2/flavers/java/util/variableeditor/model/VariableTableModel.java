/*
 * Supplies the Swing table of variable-level heuristic settings, with one VariableModel row for
 * each translated variable. build recreates the variable table from a system and options, then
 * recreates and sorts the rows; it runs from the constructor and again from a row after each edit.
 * A rebuild after an edit stores that row's name and fires an INSERT event over all rows, which
 * the panel uses to reload, while plain sorts fire UPDATE. getFlaversTransVarTable returns a newly
 * built table on each call, while rows read the held table through
 * internalGetFlaversTransVarTable.
 */
package laser2.flavers.java.util.variableeditor.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.tfg.translator.FlaversTransVar;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;

public class VariableTableModel
  extends AbstractTableModel {

  /** Generated serialVersionUID */
  private static final long serialVersionUID = 3257854268219077168L;

  public static final String[] COLUMN_NAMES = new String[] {
    "Modeled", "Name", "Thread",
    "Kind", "Type", "FlaversTransVarHeuristic"
  };
  public static final Class[] COLUMN_CLASSES = new Class[] {
    String.class, String.class, String.class,
    String.class, String.class, String.class
  };
  /**
   * Indexed like COLUMN_NAMES and the column constants in VariableModel; for example, index 5 is
   * the heuristic column with width 400.
   */
  public static final int[] COLUMN_PREFERRED_WIDTHS = new int[] {
    100, 150, 100,
    55, 150, 400
  };

  private FlaversTransVarTable varTable_;
  private List rows_;
  private String lastEditedRowName_;
  private boolean editable_;

  public VariableTableModel(FlaversTransVarTable varTable, boolean editable) {
    super();
    editable_ = editable;
    build(varTable.getSystem(), varTable.getConfig(), null);
  }

  protected void build(Bext system, JavaFEOptions config, String editedRowName) {
    // Replaces the held table on each build, so row objects from earlier builds are no longer in
    // rows_.
    varTable_ = FlaversTransVarTable.build(system, config);
    rows_ = new ArrayList();
    lastEditedRowName_ = editedRowName;

    for(Iterator varItr = varTable_.getFlaversTransVars().iterator();
        varItr.hasNext();) {
      FlaversTransVar currentVar = (FlaversTransVar) varItr.next();
      rows_.add(new VariableModel(this, currentVar));
    }

    // Column 1 is the name column, so rows appear in name order.
    sort(1);

    if(lastEditedRowName_ != null) {
      // If the table has no variables, this event covers rows 0 to -1.
      fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }
  }

  protected FlaversTransVarTable internalGetFlaversTransVarTable() {
    return varTable_;
  }

  public FlaversTransVarTable getFlaversTransVarTable() { 
    // Returns a freshly built copy of the variable table.
    return FlaversTransVarTable.build(varTable_.getSystem(), varTable_.getConfig());
  } 

  public boolean getEditable() {
    return editable_;
  }

  public String getLastEditedRowName() {
    return lastEditedRowName_;
  }

  public VariableModel getVariableModel(int row) {
    return (VariableModel) rows_.get(row);
  }

  /**
   * Returns the first row whose variable name matches, or -1. Variables with the same name in
   * different threads resolve to whichever comes first in sorted order.
   */
  public int rowWithName(String name) {
    int row = -1;
    for(int currentRow = 0; currentRow < getRowCount(); currentRow++) {
      VariableModel varModel = getVariableModel(currentRow);
      if(varModel.getName().equals(name)) {
        row = currentRow;
        break;
      }
    }
    return row;
  }

  public void sort(int col) {
    Collections.sort(rows_, new VariableModelComparator(col));
    fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
  }

  /**
   * An unknown column name gives -1, which VariableModel.getValueAt rejects once two rows are
   * compared.
   */
  public void sort(String colName) {
    sort(findColumn(colName));
  }

  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  public String getColumnName(int col) {
    return COLUMN_NAMES[col];
  }

  public Class getColumnClass(int col) {
    return COLUMN_CLASSES[col];
  }

  public int getColumnPreferredWidth(int col) {
    return COLUMN_PREFERRED_WIDTHS[col];
  }

  public int getRowCount() {
    return rows_.size();
  }

  public Object getValueAt(int row, int col) {
    VariableModel varModel = getVariableModel(row);
    return varModel.getValueAt(col);
  }

  /**
   * VariableModel makes every column read-only, so this always throws IllegalArgumentException.
   */
  public void setValueAt(Object value, int row, int col) {
    VariableModel varModel = getVariableModel(row);
    varModel.setValueAt(value, col);
  }

  public boolean isCellEditable(int row, int col) {
    VariableModel varModel = getVariableModel(row);
    return varModel.isCellEditable(col);
  }
}
