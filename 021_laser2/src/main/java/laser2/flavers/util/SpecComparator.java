/*
 * Orders specs by getSpecType, then by getName, through one shared stateless comparator.
 */
package laser2.flavers.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders specifications by their type, then by their name.
 */
public class SpecComparator implements Comparator, Serializable {
  private static final long serialVersionUID = 1L;
  private static final SpecComparator COMPARATOR = new SpecComparator();

  public static SpecComparator getSpecComparator() {
    return COMPARATOR;
  }

  public int compare(Object first, Object second) {
    SpecInterface spec1 = (SpecInterface)first;
    SpecInterface spec2 = (SpecInterface)second;
    // Types are compared first, so every spec of one type sorts before any spec of a later type;
    // names only break ties, for example between two source_file specs.
    int result = spec1.getSpecType().compareTo(spec2.getSpecType());
    if (result == 0) {
      result = spec1.getName().compareTo(spec2.getName());
    }
    return result;
  }
}
