package laser2.flavers.java.mhp;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps keys to sets of atomic block records.
 */
public class SetMap {
    private Map keyToSet_ = new HashMap();

    /**
     * Adds <code>blockRecord</code> to the set of <code>key</code>.
     */
    public void add(Object key, AtomicBlockRecord blockRecord) {
        Set set = (Set) keyToSet_.get(key);
        if (set == null) {
            set = new LinkedHashSet();
            keyToSet_.put(key, set);
        }
        set.add(blockRecord);
    }

    /**
     * Returns the set of <code>key</code>, or null if nothing was added for it.
     */
    public Set getSet(Object key) {
        return (Set) keyToSet_.get(key);
    }
}
