/*
 * Pair of float priorities compared lexicographically, equal pairs comparing as 0. For example,
 * (1,5) sorts before (2,0) and (1,2) before (1,3). A NaN component fails every comparison, so it
 * never decides the order, and the other value or 0 does.
 */
package laser2.flavers.findpath.genericfindpath;

public class WorklistKey implements Comparable {
    private float first;
    private float second;

    public WorklistKey(float f, float s) {
        first = f;
        second = s;
    }

    public int compareTo(Object o) {
        WorklistKey k = (WorklistKey) o;
        if(getFirst() < k.getFirst()) return -1;
        if(getFirst() > k.getFirst()) return +1;
        // When first values tie, order by the second value.
        if(getSecond() < k.getSecond()) return -1;
        if(getSecond() > k.getSecond()) return +1;
        return 0;
    }
    
    public float getFirst() {
    	return first;
    }

    public float getSecond() {
    	return second;
    }
}
