/*
 * Orders thread rows by the string in one column. A case-insensitive comparison decides first, and
 * a case-sensitive one breaks ties, so "main" and "Main" still get a fixed order.
 */
package laser2.flavers.java.util.variableeditor.model;

import java.util.Comparator;

public class ThreadModelComparator
  implements Comparator {

  private int col_;

  public ThreadModelComparator(int col) {
    super();
    col_ = col;
  }

  public int compare(Object obj1, Object obj2) {
    ThreadModel threadModel1 = (ThreadModel) obj1;
    ThreadModel threadModel2 = (ThreadModel) obj2;

    Object value1 = threadModel1.getValueAt(col_);
    Object value2 = threadModel2.getValueAt(col_);

    // Only String column values are handled; any other type throws IllegalArgumentException.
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
