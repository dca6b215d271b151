package laser2.flavers.findpath.genericfindpath;

/**
 * Finds an error trace using the depth-first search algorithm.
 *
 * The objective function is ignored by the DFS algorithm.
 */
public class DFSFindPath extends GenericFindPath {
    /**
     * Creates a algorithm.
     */
    public DFSFindPath() {
        // Uses last-in, first-out order with visited pairs tracked per node, so paths are not the
        // shortest.
        super(new DFSQueueingMethod());
    }
}
