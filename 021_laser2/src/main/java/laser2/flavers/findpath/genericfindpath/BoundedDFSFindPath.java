package laser2.flavers.findpath.genericfindpath;

/**
 * Finds an error trace using the depth-bounded variant
 * of the depth-first search algorithm.
 *
 * The objective function is ignored by the bounded DFS algorithm.
 */
public class BoundedDFSFindPath extends GenericFindPath {
    /**
     * Creates a algorithm.
     */
    public BoundedDFSFindPath() {
        // The depth bound comes from the required "bound" option.
        super(new BoundedDFSQueueingMethod());
    }
}
