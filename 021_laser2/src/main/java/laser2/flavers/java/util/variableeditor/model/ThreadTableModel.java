/*
 * Supplies the Swing table of thread-level heuristic settings: one GLOBAL row plus one row for
 * each thread name from the system, each a ThreadModel that answers the cell calls. build keeps a
 * private clone of the options and recreates every row from it; it runs once from the constructor
 * and again whenever a row applies an edit. Rows are sorted by name. A rebuild caused by an edit
 * records that row's name and fires an INSERT event over all rows, which lets a listener tell it
 * apart from a plain sort, which fires UPDATE.
 */
package laser2.flavers.java.util.variableeditor.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.util.JavaFEOptions;

public class ThreadTableModel
  extends AbstractTableModel {

  /** Generated serialVersionUID */
  private static final long serialVersionUID = 3258128042420220472L;

  public static final String[] COLUMN_NAMES = new String[] {
    "Name",
    AbstractFlaversTransVarHeuristicModel.FLAVERS_TRANS_VAR_HEURISTIC_COLUMN_NAME
  };
  public static final Class[] COLUMN_CLASSES = new Class[] {
    String.class,
    String.class
  };
  /**
   * Widths share their index with COLUMN_NAMES and COLUMN_CLASSES, so all three arrays must keep
   * the same length and order.
   */
  public static final int[] COLUMN_PREFERRED_WIDTHS = new int[] {
    25,
    200
  };

  private Bext system_;
  private JavaFEOptions javaFEOpts_;
  private List rows_;
  /**
   * Null after the constructor's build; after an edit, holds the name of the row that was changed.
   */
  private String lastEditedRowName_;
  private boolean editable_;

  public ThreadTableModel(Bext system, JavaFEOptions javaFEOpts, boolean editable) {
    super();
    editable_ = editable;
    build(system, javaFEOpts, null);
  }

  protected void build(Bext system, JavaFEOptions javaFEOpts, String editedRowName) {
    system_ = system;
    // Keeps a clone of the options passed in, and the rows read this model's own copy.
    javaFEOpts_ = (JavaFEOptions) javaFEOpts.clone();
    rows_ = new ArrayList();
    lastEditedRowName_ = editedRowName;

    // GLOBAL is added before the thread rows, but the sort below places it among them by name.
    rows_.add(new ThreadModel(this, "GLOBAL"));
    for(Iterator threadNamesItr = system_.getBirThreadNames().iterator();
        threadNamesItr.hasNext();) {
      String currentThreadName = (String) threadNamesItr.next();
      rows_.add(new ThreadModel(this, currentThreadName));
    }

    // Column 0 is the name column.
    sort(0);

    if(lastEditedRowName_ != null) {
      // The GLOBAL row ensures at least one row, so the range from 0 to getRowCount() - 1 is never
      // empty.
      fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }
  }

  public Bext getSystem() {
    return system_;
  }

  /**
   * Returns the held options so that rows can read them while they are created; other callers use
   * getJavaFEOptions, which returns a clone.
   */
  protected JavaFEOptions internalGetJavaFEOptions() {
    return javaFEOpts_;
  }

  public JavaFEOptions getJavaFEOptions() {
    return (JavaFEOptions) javaFEOpts_.clone();
  }

  public boolean getEditable() {
    return editable_;
  }

  public String getLastEditedRowName() {
    return lastEditedRowName_;
  }

  public ThreadModel getThreadModel(int row) {
    return (ThreadModel) rows_.get(row);
  }

  /**
   * Linear search that returns the first row with that name, or -1 if no row has it.
   */
  public int rowWithName(String name) {
    int row = -1;
    for(int currentRow = 0; currentRow < getRowCount(); currentRow++) {
      ThreadModel threadModel = getThreadModel(currentRow);
      if(threadModel.getName().equals(name)) {
        row = currentRow;
        break;
      }
    }
    return row;
  }

  public void sort(int col) {
    Collections.sort(rows_, new ThreadModelComparator(col));
    fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
  }

  /**
   * An unknown name gives -1, which ThreadModel.getValueAt rejects with IllegalArgumentException
   * once the sort compares two rows.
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
    ThreadModel threadModel = getThreadModel(row);
    return threadModel.getValueAt(col);
  }

  /**
   * Every ThreadModel column is read-only, so this always throws IllegalArgumentException.
   */
  public void setValueAt(Object value, int row, int col) {
    ThreadModel threadModel = getThreadModel(row);
    threadModel.setValueAt(value, col);
  }

  public boolean isCellEditable(int row, int col) {
    ThreadModel threadModel = getThreadModel(row);
    return threadModel.isCellEditable(col);
  }
}
