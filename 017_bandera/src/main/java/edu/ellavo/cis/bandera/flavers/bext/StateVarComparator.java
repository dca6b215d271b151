package edu.ellavo.cis.bandera.flavers.bext;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Orders <code>StateVar</code>s by name; the names of a system's
 * variables are unique, so equal names mean the same variable.
 *
 */
public class StateVarComparator implements Comparator {
    /**
     * The one instance.
     *
     */
    private static final StateVarComparator comparator_ = new StateVarComparator();

    private StateVarComparator () {
    }

    /**
     * Returns the <code>StateVarComparator</code>.
     *
     */
    public static StateVarComparator getStateVarComparator () {
        return comparator_;
    }

    /**
     * Returns a <code>SortedSet</code>, ordered by this comparator,
     * holding the <code>StateVar</code>s of <code>vars</code>.
     *
     */
    public static SortedSet sortedSet (StateVarVector vars) {
        SortedSet set = new TreeSet(comparator_);

        set.addAll(vars);

        return set;
    }

    public int compare (Object o1, Object o2) {
        return ((StateVar) o1).getName().compareTo(((StateVar) o2).getName());
    }
}
