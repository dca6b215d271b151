/*
 * Orders variable rows by the string in one column. A case-insensitive comparison decides first,
 * and a case-sensitive one breaks ties, so "x" and "X" still get a stable order.
 */
package laser2.flavers.java.util.variableeditor.model;

import java.util.Comparator;

public class VariableModelComparator
  implements Comparator {

  private int col_;

  public VariableModelComparator(int col) {
    super();
    col_ = col;
  }

  public int compare(Object obj1, Object obj2) {
    VariableModel varModel1 = (VariableModel) obj1;
    VariableModel varModel2 = (VariableModel) obj2;

    Object value1 = varModel1.getValueAt(col_);
    Object value2 = varModel2.getValueAt(col_);

    // Every VariableModel column returns a String; a value of any other type would throw
    // IllegalArgumentException.
    if(value1 instanceof String) {
      String stringValue1 = (String) value1;
      String stringValue2 = (String) value2;
      int toReturn = stringValue1.compareToIgnoreCase(stringValue2);
      if (toReturn == 0) {
        toReturn = stringValue1.compareTo(stringValue2);
      }
      return toReturn;
    }
    else {
      throw new IllegalArgumentException("Values of Class " + value1.getClass() +
                                         " are not supported.");
    }
  }
}
