package laser2.flavers.findpath.genericfindpath;

/**
 * Finds an error trace using the breadth-first search algorithm.
 *
 * The objective function is ignored by the BFS algorithm.
 */
public class BFSFindPath extends GenericFindPath {
    /**
     * Creates a algorithm.
     */
    public BFSFindPath() {
        // Uses first-in, first-out order, so the paths found have the fewest steps.
        super(new BFSQueueingMethod());
    }
}
