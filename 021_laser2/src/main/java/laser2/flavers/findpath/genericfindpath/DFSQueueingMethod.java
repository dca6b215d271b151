package laser2.flavers.findpath.genericfindpath;

import java.util.Stack;

import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathInformation;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * An instance of a queueing method defines both the
 * underlying queue for propagation and the mapping
 * from the analysis to the FindPathInformation object
 * associated with each node.
 */
public class DFSQueueingMethod extends AbstractQueueingMethod {

    /**
     * The stack used for propagation.
     */
    private Stack worklist_;

    /**
     * The number of node tuples (non-duplicates)
     * placed onto the stack at any point during
     * the search.
     */
    private int nodeTupleCount_;

    // Hook methods.

    /**
     * Factory method for creating analysis information
     * at each TFG node.
     */
    protected Object createAnalysisInformation() {
        // A plain visited set: each node/tuple pair is pushed at most once.
        return new FindPathInformation();
    }

    /**
     * Internal hook to initialize the worklist.
     */
    protected void initializeWorklist() {
        worklist_ = new Stack();
        nodeTupleCount_ = 0;
    }

    // Helper methods

    /**
     * Mark a TFG node as visited with the given tuple.
     *
     * @param node the TFG node.
     * @param tuple the tuple to mark.
     * @return true if tuple given is a new tuple at node.
     */
    private final boolean markVisited(TfgNodeInterface node, Tuple tuple) {
        FindPathInformation info =
            (FindPathInformation)node.getAnalysisInformation();
        return info.addTuple(tuple);
    }

    // Worklist methods.

    /**
     * Inserts a tuple as a root into the worklist.
     * A root tuple has no parent.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     */
    public void insert(TfgNodeInterface node, Tuple tuple) {
        insert(node, tuple, null);
    }

    /**
     * Inserts a tuple into the worklist.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     * @param parent the parent of the new node/tuple pair.
     */
    public void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) {
        // Pairs are marked when pushed, not when popped, so a later route to the same pair is
        // ignored.
        if (markVisited(node, tuple)) {
            worklist_.push(new QueuedObject(node, tuple, (QueuedObject)parent));
            nodeTupleCount_++;
        }
    }

    /**
     * Determines if the worklist is empty.
     *
     * @return true if the worklist is empty.
     */
    public boolean isEmpty() {
        return worklist_.isEmpty();
    }

    /**
     * Remove a node/tuple pair from the worklist.
     *
     * @return the next node/tuple pair in the worklist.
     */
    public QueuedObjectInterface remove() {
        // Popping an empty stack throws EmptyStackException, so callers check isEmpty first.
        return (QueuedObjectInterface)worklist_.pop();
    }

    /**
     * Gets the search statistics.
     *
     * @param stats the statistics collected so far.
     * @return the given statistics, unchanged.
     */
    public FindPathStatistics getStatistics(FindPathStatistics stats) {
        return stats;
    }

    /**
     * Query the number of node tuples.
     */
    public int countNodeTuples() {
        return nodeTupleCount_;
    }

    /**
     * Determine if no violations have been found.
     */
    public PropertyResult getNonViolatingPropertyResult() {
        return PropertyResult.CONCLUSIVE;
    }

    protected QueuedObjectInterface getPredecessor(QueuedObjectInterface node) {
        // Cast holds because insert only ever pushes QueuedObject.
        QueuedObject current = (QueuedObject)node;
        return current.getParent();
    }
}
