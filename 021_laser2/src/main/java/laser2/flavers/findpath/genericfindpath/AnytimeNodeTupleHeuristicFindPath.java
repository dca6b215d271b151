package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.Path;

/**
 * Finds an error trace using an anytime heuristic-guided algorithm.
 *
 * Each time a path is found, the bound of the queueing method is updated.
 */
public class AnytimeNodeTupleHeuristicFindPath extends GenericFindPath {
    /**
     * Creates a algorithm.
     */
    public AnytimeNodeTupleHeuristicFindPath() {
        // The queueing method is cast back in getNextPath, so this constructor must keep passing
        // this exact type.
        super(new AnytimeNodeTupleHeuristicQueueingMethod());
    }

    /**
     * Gets the next path, updating the bound if a path was found.
     *
     * @return the path found.
     */
    public FindPathResults getNextPath() throws FindPathException {
        FindPathResults results = super.getNextPath();
        // The bound only tightens after a real path; with NO_PATH it stays where it was.
        if (results.getPath() != Path.NO_PATH) {
            ((AnytimeNodeTupleHeuristicQueueingMethod)queue_).updateBound();
        }

        return results;
    }
}
