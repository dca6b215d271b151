package laser2.flavers.findpath.genericfindpath;

import java.util.Iterator;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInformation;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.flavers.tuple.Tuple;
import laser2.flavers.tuple.TupleManager;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.Argument;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;

/**
 * An abstract class that implements a two-stage queueing method.
 * Subclasses must define the particular queues to use.
 */
public abstract class AbstractTwoStageQueueingMethod extends AbstractQueueingMethod {
    /** The first queue. */
    protected QueueingMethodInterface queue1_;
    /** The second queue. */
    protected QueueingMethodInterface queue2_;

    // Hook methods.

    protected Object createAnalysisInformation() {
        // Visited tuples are tracked by the inner queues; this object only satisfies the per-node
        // hook.
        return new FindPathInformation();
    }

    /**
     * Both inner queues build their own worklists in their initialize, so nothing is needed here.
     */
    protected void initializeWorklist() {
    }

    // Public methods.

    public Arguments getArguments() {
        // Add arguments from the two queueing methods.
        Arguments toReturn = super.getArguments();
        // queue1_ and queue2_ must be set by the subclass constructor; getArguments is also called
        // from super.initialize, so a null queue fails there.
        Arguments argu1    = queue1_.getArguments();
        Iterator iterator1 = argu1.getArguments();
        while(iterator1.hasNext()) {
            Argument ar = (Argument) iterator1.next();
            // Options with the same name from the two queues go into one list; the later one is
            // stored last.
            toReturn.putArgument(ar);
        }

        Arguments argu2 = queue2_.getArguments();
        Iterator iterator2 = argu2.getArguments();
        while(iterator2.hasNext()) {
            Argument ar = (Argument) iterator2.next();
            toReturn.putArgument(ar);
        }
        return toReturn;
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
        // Runs first so the edge ordering and per-node information exist before the inner queues
        // initialize.
        super.initialize(analysis, args);

        TupleManager tupleManager;
        try {
            tupleManager = analysis.getTupleManager();
        } catch (AnalysisException e) {
            throw new FindPathException(e);
        }
        int propertyNum = tupleManager.numberOfProperties();

        // isTrapTuple reads only position 0 of a tuple, so exactly one property is required. A
        // zero count is rejected with the same message.
        if (propertyNum != 1) {
            throw new FindPathException("There is more than one properties in the analysis. Use one at a time!");
        }

        // Parsed again here so that options meant for either inner queue are checked against the
        // combined list.
        Arguments myArgs = getArguments();
        try {
            myArgs.initialize(args);
            myArgs.check();
        } catch (ArgumentException e) {
            throw new FindPathException(e);
        }

        // Each inner queue calls AbstractQueueingMethod.initialize itself, which replaces the
        // information on every node again; the last one, queue2_, decides what nodes hold.
        queue1_.initialize(analysis, args);
        queue2_.initialize(analysis, args);
    }

    /**
     * Checks to see whether a tuple is a violating end of an execution trace.
     *
     * @param tuple the tuple to check.
     * @return true if tuple is an end of an execution trace.
     */
    protected boolean isTrapTuple(Tuple tuple) {
        // A trap is a violating state with no outgoing transitions, so the trace cannot leave the
        // violation.
        IndexedPropertyState state = (IndexedPropertyState) tuple.getValueAt(0);
        if (state.isViolation() && !state.hasOutgoing()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Inserts a tuple into the worklist.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     */
    public void insert(TfgNodeInterface node, Tuple tuple) {
        // Trap tuples go to queue2_, which remove drains first, so known violations are handled
        // before any further search.
        if (isTrapTuple(tuple)) {
            queue2_.insert(node, tuple);
        } else {
            queue1_.insert(node, tuple);
        }
    }

    /**
     * Inserts a tuple into the worklist.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     * @param parent the parent of the new node/tuple pair.
     */
    public void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) {
        if (isTrapTuple(tuple)) {
            queue2_.insert(node, tuple, parent);
        } else {
            queue1_.insert(node, tuple, parent);
        }
    }

    /**
     * Determines if the queue is empty.
     *
     * @return true if the queue is empty.
     */
    public boolean isEmpty() {
        if (queue1_.isEmpty() && queue2_.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove a node/tuple pair from the queue.
     * Pairs in the second queue are removed first.
     *
     * @return the next node/tuple pair in the queue.
     */
    public QueuedObjectInterface remove() {
        // queue2_ has priority; queue1_ is only drawn from once queue2_ is empty.
        if (!queue2_.isEmpty()) {
            return queue2_.remove();
        } else {
            return queue1_.remove();
        }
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
     *
     * @exception FindPathException if something goes wrong.
     */
    public int countNodeTuples() throws FindPathException {
        // The total number of node tuples is the sum on the two queues!
        return queue1_.countNodeTuples() + queue2_.countNodeTuples();
    }

    /**
     * Determine if no violations have been found.
     */
    public PropertyResult getNonViolatingPropertyResult() {
        // Always CONCLUSIVE: this class never prunes anything.
        return PropertyResult.CONCLUSIVE;
    }

    /**
     * A helper method for makePath to move up queued objects.
     * Some queueing objects use a different hierarchy than the
     * standard "parent" pointers; this method allows subclasses
     * to supply their own.
     *
     * @param node the queued object.
     * @return the parent of the queued object.
     */
    protected QueuedObjectInterface getPredecessor(QueuedObjectInterface node) {
        // Uses the stored parent pointer; the inner queue that made the object decides its type.
        return node.getParent();
    }
}
