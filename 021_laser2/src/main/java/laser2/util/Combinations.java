package laser2.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Builds the subsets of a set.
 */
public class Combinations {
  /** The largest set whose subsets are built. */
  private static final int MAX_SIZE = 30;

  /** Returns every subset of a set, the empty set and the set itself included.
   * @param all the set.
   * @return a set of <code>java.util.Set</code>s.
   * @throws CombinationsException the set is too large.
   */
  public static java.util.Set getAllCombinations(java.util.Set all)
    throws CombinationsException {
    if (all.size() > MAX_SIZE) {
      throw new CombinationsException("Too many elements for all combinations: "
        + all.size());
    }
    List items = new ArrayList(all);
    java.util.Set combinations = new HashSet();
    for (int mask = 0; mask < (1 << items.size()); mask++) {
      java.util.Set subset = new HashSet();
      for (int i = 0; i < items.size(); i++) {
        if ((mask & (1 << i)) != 0) {
          subset.add(items.get(i));
        }
      }
      combinations.add(subset);
    }
    return combinations;
  }
}
