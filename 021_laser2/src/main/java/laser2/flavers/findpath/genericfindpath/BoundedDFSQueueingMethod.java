package laser2.flavers.findpath.genericfindpath;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.IntegerParameter;

/**
 * An instance of a queueing method defines both the
 * underlying queue for propagation and the mapping
 * from the analysis to the FindPathInformation object
 * associated with each node.
 *
 * Note that the BoundedDFS method does <i>not</i>
 * use the set of visited node/tuple pairs maintained
 * by FindPathInformation.
 */
public class BoundedDFSQueueingMethod extends AbstractQueueingMethod {
    /** Name of the bound option. */
    public static final String BOUND_NAME = "bound";

    /**
     * Records the smallest depth at which each tuple reached this node, plus tuples cut off by the
     * bound. It replaces FindPathInformation for this method only.
     */
    class BoundedDFSInformation {
        private HashMap tuples_;

        private HashSet thrownOutTuples_;

        public BoundedDFSInformation() {
            tuples_ = new HashMap();
            thrownOutTuples_ = new HashSet();
        }

        /**
         * Adds a tuple to the seen set.
         *
         * @param theTuple the tuple to add.
         * @param depth the depth from which the tuple is being check.
         * @return true if the tuple was added.
         */
        public final boolean addTuple(Tuple theTuple, int depth) {
            Integer oldDepth = (Integer)tuples_.get(theTuple);
            // Has it never been visited?
            if (oldDepth == null) {
                // Autoboxed depth; the map value is always the smallest depth seen so far.
                tuples_.put(theTuple, new Integer(depth));
                return true;
            }

            // Has it been visited at a lower depth?
            // If so, map entries are overwritten.
            if (depth < oldDepth.intValue()) {
                tuples_.put(theTuple, new Integer(depth));
                return true;
            }

            return false;
        }

        /**
         * Checks to see if a tuple has been seen.
         *
         * @param tuple the tuple to check.
         * @return true if the tuple has been seen.
         */
        public boolean isVisited(Tuple tuple) {
            return tuples_.containsKey(tuple);
        }

        /**
         * Query the size of the set.
         */
        public int getNumberOfTuples() {
            return tuples_.size();
        }

        /**
         * Adds a tuple to the thrown out set.
         *
         * @param tuple the tuple to add.
         */
        public void addThrownOutTuple(Tuple tuple) {
            thrownOutTuples_.add(tuple);
        }

        /**
         * Removes a tuple from the thrown out set.
         *
         * @param tuple the tuple to remove.
         */
        public void removeThrownOutTuple(Tuple tuple) {
            thrownOutTuples_.remove(tuple);
        }

        /**
         * Determines whether the thrown out tuple set is non-empty.
         *
         * @return true if the set is non-empty.
         */
        public boolean hasThrownOutTuples() {
            return !thrownOutTuples_.isEmpty();
        }
    }

    // Instance variables
    /**
     * The depth bound to stop search. This instance variable
     * is initialized from the argument at initialize.
     */
    private int bound_;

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

    /**
     * The TFG.
     */
    private TfgInterface tfg_;

    /**
     * Gets a list of the argument recognized by the <code>initialize</code> method.
     */
    public Arguments getArguments() {
        Arguments toReturn = super.getArguments();

        // Has no default here; a missing value is expected to fail at check.
        IntegerParameter boundParameter =
            new IntegerParameter(BOUND_NAME);
        toReturn.putArgument(boundParameter);

        return toReturn;
    }

    /**
     * Factory method for creating analysis information
     * at each TFG node.
     */
    protected Object createAnalysisInformation() {
        return new BoundedDFSInformation();
    }

    /**
     * Internal hook to initialize the worklist.
     */
    protected void initializeWorklist() {
        worklist_ = new Stack();
        nodeTupleCount_ = 0;
    }

    /**
     * Initialize the queueing method. This method must
     * be called before any other method.
     *
     * @param analysis the underlying analysis problem.
     * @param args list of command line arguments.
     * @exception FindPathException if the property issues a
     *   general or derivative specific error.
     */
    public void initialize(AbstractAnalysisProblem analysis, Arguments args) throws FindPathException {
        super.initialize(analysis, args);

        try {
            tfg_ = analysis.getTfg();
        } catch (AnalysisException e) {
            throw new FindPathException(e);
        }

        Arguments myArgs = getArguments();
        try {
            myArgs.initialize(args);
            myArgs.check();
        } catch (ArgumentException e) {
            throw new FindPathException(e);
        }

        IntegerParameter boundArgument =
            (IntegerParameter)myArgs.getArgument(BOUND_NAME);
        // Zero is accepted, but then every insert has depth at least 0, so nothing is ever queued.
        bound_ = boundArgument.getIntegerValue();
        if (bound_ < 0) {
            throw new FindPathException("The bound for " +
                                        "bounded depth first search must be >= 0");
        }
    }

    // Helper methods

    /**
     * Mark a TFG node as visited with the given tuple.
     *
     * @param node the TFG node.
     * @param tuple the tuple to mark.
     * @param depth the depth from which the tuple is being check.
     * @return true if tuple given is a new tuple at node.
     */
    private final boolean markVisited(TfgNodeInterface node, Tuple tuple, int depth) {
        BoundedDFSInformation info =
            (BoundedDFSInformation)node.getAnalysisInformation();
        // Since the map may be overwritten, check count
        // before and after insert.
        nodeTupleCount_ -= info.getNumberOfTuples();
        boolean toReturn = info.addTuple(tuple, depth);
        nodeTupleCount_ += info.getNumberOfTuples();
        return toReturn;
    }

    /**
     * Check if the node tuple pair has been visited.
     *
     * @param node the TFG node.
     * @param tuple the tuple to check.
     */
    private final boolean isVisited(TfgNodeInterface node, Tuple tuple) {
        BoundedDFSInformation info =
            (BoundedDFSInformation)node.getAnalysisInformation();
        return info.isVisited(tuple);
    }

    /**
     * Adds a node tuple pair to the set of thrown out node tuple pairs.
     *
     * @param node the TFG node.
     * @param tuple the tuple to add.
     */
    private final void addThrownOutNodeTuple(TfgNodeInterface node, Tuple tuple) {
        BoundedDFSInformation info =
            (BoundedDFSInformation)node.getAnalysisInformation();
        info.addThrownOutTuple(tuple);
    }

    /**
     * Removes a node tuple pair from the set of thrown out node tuple pairs.
     *
     * @param node the TFG node.
     * @param tuple the tuple to remove.
     */
    private final void removeThrownOutNodeTuple(TfgNodeInterface node, Tuple tuple) {
        BoundedDFSInformation info =
            (BoundedDFSInformation)node.getAnalysisInformation();
        info.removeThrownOutTuple(tuple);
    }

    // Worklist methods.

    /**
     * Inserts a tuple as a root into the worklist.
     * A root tuple has no parent and is inserted at depth zero.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     */
    public void insert(TfgNodeInterface node, Tuple tuple) {
        insert(node, tuple, null, 0);
    }

    /**
     * Inserts a tuple into the worklist.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     * @param parent the parent of the new node/tuple pair.
     */
    public void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) {
        // The parent's G value is its depth. A null parent fails here, so roots must go through
        // the two-argument insert.
        insert(node, tuple, parent,
               ((QueuedObjectG)parent).getG() + 1);
    }

    /**
     * Inserts a tuple into the stack.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     * @param parent the parent of the new node/tuple pair.
     * @param depth the depth from which the tuple is being inserted.
     */
    protected void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent, int depth) {
        // Depths run from 0 to bound_-1. A pair at depth bound_ is never queued.
        if (depth < bound_) {
            if (markVisited(node, tuple, depth)) {
                // The pair is now searched within the bound, so it no longer counts as cut off.
                removeThrownOutNodeTuple(node, tuple);
                worklist_.push(new QueuedObjectG(node, tuple, (QueuedObjectG)parent, depth));
            }
        } else {
            // If the tuple has not been visited, add to set of thrown out tuples.
            if (!isVisited(node, tuple)) {
                addThrownOutNodeTuple(node, tuple);
            }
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
     * Determine if all violations that will appear at this depth
     * have been visited.
     */
    public PropertyResult getNonViolatingPropertyResult() {
        // Any cut-off pair on any node means a violation may lie beyond the bound, so the result
        // cannot be conclusive.
        Enumeration nodes = tfg_.getAllNodes();
        while (nodes.hasMoreElements()) {
            TfgNodeInterface node =
                (TfgNodeInterface)nodes.nextElement();
            BoundedDFSInformation info =
                (BoundedDFSInformation)node.getAnalysisInformation();
            if (info.hasThrownOutTuples()) {
                return PropertyResult.NOT_YET_DETERMINED;
            }
        }
        return PropertyResult.CONCLUSIVE;
    }

    protected QueuedObjectInterface getPredecessor(QueuedObjectInterface node) {
        // The parent of the QueuedObjectG, which was stored at push time.
        return node.getParent();
    }
}
