/*
 * A shared singleton that orders ThreadStores. Equal stores compare as 0. Unequal stores compare
 * by brief string, with ID order breaking ties.
 */
package laser2.flavers.java.tfg.translator;

import java.util.Comparator;

/**
 * Orders ThreadStores: equal stores compare as 0, others by their brief
 * String representations.
 */
public class ThreadStoreComparator implements Comparator {
    private static final ThreadStoreComparator COMPARATOR = new ThreadStoreComparator();

    public static ThreadStoreComparator getThreadStoreComparator() {
        return COMPARATOR;
    }

    public int compare(Object obj1, Object obj2) {
        return compare((ThreadStore)obj1, (ThreadStore)obj2);
    }

    public int compare(ThreadStore store1, ThreadStore store2) {
        if (store1.equals(store2)) {
            return 0;
        }
        int result = store1.toBriefString().compareTo(store2.toBriefString());
        // Two unequal stores with the same brief string and IDs 3 and 5 compare negative, so
        // distinct stores never tie at 0.
        return (result != 0) ? result : Integer.compare(store1.getID(), store2.getID());
    }
}
