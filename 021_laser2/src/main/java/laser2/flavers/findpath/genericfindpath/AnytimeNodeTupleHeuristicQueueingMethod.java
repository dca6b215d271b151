package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathInformation;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * An instance of an objective queueing method defines both the
 * underlying queue for propagation and the mapping
 * from the analysis to the FindPathInformation object
 * associated with each node.
 *
 * Uses pruning for the NodeTupleHeuristic queueing method.
 */
public class AnytimeNodeTupleHeuristicQueueingMethod extends NodeTupleHeuristicQueueingMethodWA {
    /** The best lower bound found so far.  Initally, this is set to
     * Float.MAX_VALUE, and once a violating node is found, the bound is
     * updated.
     */
    private float bound_ = Float.MAX_VALUE;

    /** The last removed queued object. */
    private QueuedObjectInterface lastRemove_ = null;

    /** Did we prune anything? */
    private boolean pruned_ = false;

    // Worklist methods.

    /**
     * Inserts a node/tuple pair into the worklist unless its bound
     * reaches the current bound.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     * @param parent the parent of the new node/tuple pair.
     */
    public void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) {
        // g counts steps from the root, and h is added only if the heuristic is admissible. For
        // example, a parent with g 3 and h 2 gives a bound of 6.
        float b = calculateBound(node, tuple, parent);
        // Pairs that cannot beat the best path found so far are dropped. Only pairs never seen at
        // this node count as pruned, because a seen pair was already explored.
        if (b >= bound_) {
            FindPathInformation info =
                (FindPathInformation)node.getAnalysisInformation();
            boolean seen = info.seenTuple(tuple);
            if (!seen) {
                pruned_ = true;
            }
        } else {
            super.insert(node, tuple, parent);
        }
    }

    /**
     * Determines if the worklist is empty, purging the queue of high bound pairs.
     *
     * @return true if the worklist is empty.
     */
    public boolean isEmpty() {
        // Pairs queued before the bound tightened are thrown away lazily from the head. Pairs
        // below the head are only checked once they reach it.
        while (!worklist_.isEmpty()) {
            QueuedObjectInterface current = worklist_.peek();
            QueuedObjectInterface parent = getPredecessor(current);
            float b = calculateBound(current.getTfgNode(), current.getTuple(), parent);
            if (b >= bound_) {
                worklist_.remove();
                pruned_ = true;
            } else {
                // The head of the worklist is below the bound, so continue.
                break;
            }
        }

        // If we got rid of everything, that's the same as an empty worklist.
        return worklist_.isEmpty();
    }

    /**
     * Remove a node/tuple pair from the worklist.
     *
     * @return the next node/tuple pair in the worklist.
     */
    public QueuedObjectInterface remove() {
        // Remembered so updateBound can use the bound of the pair that ended the path.
        lastRemove_ = worklist_.remove();
        return lastRemove_;
    }

    // Utility methods.
    private float calculateBound(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) {
        // Relies on parent being a QueuedObjectG, as the parent class builds it.
        float g;
        if (parent == null) {
            g = 0;
        } else {
            g = ((QueuedObjectG)parent).getG() + 1;
        }
        float b = g;
        if (hFun_.isAdmissible()) {
            float h = hFun_.calculateHeuristic(node, tuple);
            b += h;
        }
        return b;
    }

    /**
     * Update the bound to the bound of the last removed node.
     *
     * Invoked by the AnytimeNodeTupleHeuristicFindPath algorithm when
     * a path has been found.
     */
    public void updateBound() {
        // Needs a prior remove; if nothing has been removed yet, lastRemove_ is null and this
        // fails.
        bound_ = calculateBound(lastRemove_.getTfgNode(), lastRemove_.getTuple(), getPredecessor(lastRemove_));
    }

    /**
     * Determine if no violations have been found.
     */
    public PropertyResult getNonViolatingPropertyResult() {
        // Once anything was pruned, finding no violation does not prove there is none.
        if (pruned_) {
            return PropertyResult.NOT_YET_DETERMINED;
        } else {
            return PropertyResult.CONCLUSIVE;
        }
    }
}
