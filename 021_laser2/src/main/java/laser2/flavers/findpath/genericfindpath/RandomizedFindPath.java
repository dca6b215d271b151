/*
 * Runs the generic path search over a RandomizedQueueingMethod worklist.
 */
package laser2.flavers.findpath.genericfindpath;

public class RandomizedFindPath extends GenericFindPath {
    public RandomizedFindPath() {
        super(new RandomizedQueueingMethod());
    }	
}
