package laser2.util.argument.argumenteditor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import laser2.util.argument.Argument;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;

/**
 * Table model of an Arguments: one row per argument with its name, the
 * value text being edited and its help message.  Edited text reaches the
 * argument only when applied; several values of a repeatable argument are
 * separated by commas.
 */
public class ArgumentTableModel extends AbstractTableModel {
  public static final String[] COLUMNS = { "Name", "Value", "Help" };
  public static final int VALUE_COLUMN = 1;
  private static final String VALUE_SEPARATOR = ",";
  private Arguments arguments;
  private boolean editable;
  private List rows;
  private List texts;

  public ArgumentTableModel(Arguments arguments, boolean editable) {
    this.arguments = arguments;
    this.editable = editable;
    this.rows = new ArrayList();
    this.texts = new ArrayList();
    for (Iterator it = arguments.getArguments(); it.hasNext();) {
      this.rows.add(it.next());
      this.texts.add("");
    }
    this.reset();
  }

  public Arguments getArguments() {
    return this.arguments;
  }

  public int getRowCount() {
    return this.rows.size();
  }

  public int getColumnCount() {
    return COLUMNS.length;
  }

  public String getColumnName(int column) {
    return COLUMNS[column];
  }

  public Object getValueAt(int row, int column) {
    Argument arg = (Argument)this.rows.get(row);
    switch (column) {
      case 0:
        return arg.getName();
      case VALUE_COLUMN:
        return this.texts.get(row);
      default:
        return arg.getHelpMessage();
    }
  }

  public boolean isCellEditable(int row, int column) {
    return this.editable && column == VALUE_COLUMN;
  }

  public void setValueAt(Object value, int row, int column) {
    if (column == VALUE_COLUMN) {
      this.texts.set(row, value == null ? "" : value.toString());
      fireTableCellUpdated(row, column);
    }
  }

  /** Gives the edited text of a row to its argument; empty text clears it.
   * @param row the row.
   * @throws ArgumentException the text is not a value of the argument.
   */
  public void apply(int row) throws ArgumentException {
    Argument arg = (Argument)this.rows.get(row);
    String text = ((String)this.texts.get(row)).trim();
    arg.clear();
    if (text.length() > 0) {
      String[] values = arg.isRepeatable() ? text.split(VALUE_SEPARATOR)
        : new String[] { text };
      for (int i = 0; i < values.length; i++) {
        arg.parseValue(values[i].trim());
      }
    }
  }

  public void apply() throws ArgumentException {
    for (int row = 0; row < this.rows.size(); row++) {
      this.apply(row);
    }
  }

  /** Shows again the values the argument of a row holds.
   * @param row the row.
   */
  public void reset(int row) {
    Argument arg = (Argument)this.rows.get(row);
    StringBuffer text = new StringBuffer();
    List lines = arg.toLines();
    for (int i = 0; i < lines.size(); i++) {
      String line = (String)lines.get(i);
      if (i > 0) {
        text.append(VALUE_SEPARATOR);
      }
      text.append(line.substring(line.indexOf(Arguments.SEPARATOR) + 1));
    }
    this.texts.set(row, text.toString());
    fireTableRowsUpdated(row, row);
  }

  public void reset() {
    for (int row = 0; row < this.rows.size(); row++) {
      this.reset(row);
    }
  }

  /** Removes the values of the argument of a row.
   * @param row the row.
   */
  public void clear(int row) {
    ((Argument)this.rows.get(row)).clear();
    this.reset(row);
  }

  public void clear() {
    for (int row = 0; row < this.rows.size(); row++) {
      this.clear(row);
    }
  }

  /** Checks the argument of a row.
   * @param row the row.
   * @throws ArgumentException the argument lacks its value or has a wrong one.
   */
  public void check(int row) throws ArgumentException {
    ((Argument)this.rows.get(row)).check();
  }

  public void check() throws ArgumentException {
    this.arguments.check();
  }
}
