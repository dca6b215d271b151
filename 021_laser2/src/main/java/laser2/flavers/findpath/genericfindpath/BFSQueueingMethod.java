package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathInformation;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.Queue;

/**
 * An instance of a queueing method defines both the
 * underlying queue for propagation and the mapping
 * from the analysis to the FindPathInformation object
 * associated with each node.
 */
public class BFSQueueingMethod extends AbstractQueueingMethod {

    /**
     * The queue used for propagation.
     */
    private Queue worklist_;

    /**
     * The number of node tuples (non-duplicates)
     * placed onto the queue at any point during
     * the search.
     */
    private int nodeTupleCount_;

    // Hook methods.

    /**
     * Factory method for creating analysis information
     * at each TFG node.
     */
    protected Object createAnalysisInformation() {
        return new FindPathInformation();
    }

    /**
     * Internal hook to initialize the worklist.
     */
    protected void initializeWorklist() {
        // Called at the end of initialize, so a second initialize resets both the queue and the
        // count.
        worklist_ = new Queue();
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
        // A null parent marks a root, and makePath stops there.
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
        // A pair is queued at most once per search; repeats are dropped without counting.
        if (markVisited(node, tuple)) {
            worklist_.enqueue(new QueuedObject(node, tuple, (QueuedObject)parent));
            // Counts every distinct pair ever queued, not the current queue size.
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
        // Taking from an empty queue is not guarded, so callers check isEmpty first.
        return (QueuedObjectInterface)worklist_.dequeue();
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
        // Every queued object here is created as a QueuedObject by insert.
        QueuedObject current = (QueuedObject)node;
        return current.getParent();
    }

    public String toString() {
        return (new StringBuilder("worklist_: ")).append(worklist_).
            append(", nodeTupleCount_: ").append(nodeTupleCount_).toString();
    }
}
