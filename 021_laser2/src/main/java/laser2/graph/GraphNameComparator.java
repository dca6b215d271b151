/*
 * Compares two graphs by their names in String order.
 */
package laser2.graph;

import java.util.Comparator;

/**
 * Orders graphs by name.
 */
public class GraphNameComparator implements Comparator {
  private static final GraphNameComparator INSTANCE = new GraphNameComparator();

  public static GraphNameComparator getGraphNameComparator() {
    return INSTANCE;
  }

  public int compare(Object obj1, Object obj2) {
    // Names compare case-sensitively; a null name throws NullPointerException.
    return ((GraphInterface)obj1).getName().compareTo(((GraphInterface)obj2).getName());
  }
}
