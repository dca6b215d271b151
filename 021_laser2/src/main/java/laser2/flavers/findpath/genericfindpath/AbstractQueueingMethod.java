package laser2.flavers.findpath.genericfindpath;

import java.util.Enumeration;
import java.util.Stack;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.Path;
import laser2.flavers.findpath.PathNode;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.EdgeOrderingInterface;
import laser2.graph.tfg.StandardEdgeOrdering;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.JavaClassOption;

/**
 * An instance of a queueing method defines both the
 * underlying queue for propagation and the mapping
 * from the analysis to the FindPathInformation object
 * associated with each node.
 */
public abstract class AbstractQueueingMethod implements QueueingMethodInterface {
    /** Name of the option to specify the Tfg edge ordering to employ. */
    public static final String EDGE_ORDERING_NAME = "edgeordering_class";
    /**
     * Set by initialize; stays null until then, so getAnalysisProblem and makePath rely on
     * initialize having run.
     */
    private AbstractAnalysisProblem analysis_;

    protected AbstractQueueingMethod() {
    }

    /**
     * Gets a list of the argument recognized by the <code>initialize</code> method.
     */
    public Arguments getArguments() {
        // Subclasses extend this list by calling super first, so the edge ordering option is
        // always recognized.
        Arguments toReturn = new Arguments();

        JavaClassOption edgeOrderingOption =
            new JavaClassOption(EDGE_ORDERING_NAME,
                                "The fully-qualified name of the Tfg edge ordering to be used.",
                                EdgeOrderingInterface.class,
                                StandardEdgeOrdering.class);
        toReturn.putArgument(edgeOrderingOption);
        return toReturn;
    }

    /**
     * Gets the analysis problem associated with this object.
     *
     * @return the analysis problem.
     */
    public AbstractAnalysisProblem getAnalysisProblem() {
        return analysis_;
    }

    // Hook methods.
    protected abstract Object createAnalysisInformation();
    /**
     * Runs at the end of initialize, after every node already holds its analysis information.
     */
    protected abstract void initializeWorklist() throws FindPathException;

    // Public methods.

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
        // Stored before argument parsing, so it is set even if initialize later throws.
        analysis_ = analysis;
        Arguments myArgs = getArguments();
        EdgeOrderingInterface edgeOrdering = null;

        try {
            // Parsing a fresh Arguments keeps the caller's args untouched, so subclasses can parse
            // the same args again for their own options.
            myArgs.initialize(args);
            myArgs.check();

            // Get edge ordering from the arguments.
            JavaClassOption edgeOrderingArgument = (JavaClassOption)myArgs.getArgument(EDGE_ORDERING_NAME);
            // Defaults to StandardEdgeOrdering when the option is not given.
            edgeOrdering = (EdgeOrderingInterface)edgeOrderingArgument.getClassInstance();
        } catch (ArgumentException ae) {
            throw new FindPathException(ae);
        }

        // Initialize the TFG nodes.
        try {
            Enumeration nodes = analysis.getTfg().getAllNodes();
            while (nodes.hasMoreElements()) {
                TfgNodeInterface node =
                    (TfgNodeInterface)nodes.nextElement();
                // The same ordering instance is shared by every node.
                node.setSuccessorEdgeOrdering(edgeOrdering);
                // Replaces any information left from an earlier search, so calling initialize
                // again resets the visited state.
                node.setAnalysisInformation(createAnalysisInformation());
            }
        } catch (AnalysisException e) {
            throw new FindPathException(e);
        }
        // Must come last: subclasses may read per-node information or parsed arguments set above.
        initializeWorklist();
    }

    /**
     * Converts a node and queued object to a path.
     *
     * @param node the TFG node.
     * @param tuple the tuple.
     * @param parent the queued object for the predecessor.
     * @exception FindPathException if the method issues a
     *   general or derivative specific error.
     */
    public Path makePath(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) throws FindPathException {
        // The chain is walked from the given node back to the root, so a stack is used to reverse
        // it into root-first order. For a chain root -> A -> parent -> node, the pops give root,
        // A, parent, node.
        Stack pathnodes = new Stack();
        pathnodes.push(new PathNode(node, tuple));
        // A null parent yields a one-node path holding only the given node.
        QueuedObjectInterface current = parent;
        while (current != null) {
            pathnodes.push(new PathNode(current.getTfgNode(), current.getTuple()));
            // Subclasses decide what the predecessor is, which may differ from the stored parent
            // pointer.
            current = getPredecessor(current);
        }

        Path path = null;
        try {
            path = new Path(analysis_.getTfg(), analysis_.getTupleManager().getIndexedFsas());
        } catch (AnalysisException e) {
            throw new FindPathException(e);
        }
        while (!pathnodes.isEmpty()) {
            path.extendPath((PathNode)pathnodes.pop());
        }
        return path;
    }
    // Worklist methods.

    /**
     * Inserts a tuple into the worklist.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     */
    public abstract void insert(TfgNodeInterface node, Tuple tuple);

    /**
     * Inserts a tuple into the worklist.
     *
     * @param tuple the tuple to insert.
     * @param node the node to insert the node/tuple pair.
     * @param parent the parent of the new node/tuple pair.
     */
    public abstract void insert(TfgNodeInterface node, Tuple tuple,
                                QueuedObjectInterface parent);

    /**
     * Determines if the queue is empty.
     *
     * @return true if the queue is empty.
     */
    public abstract boolean isEmpty();

    /**
     * Remove a node/tuple pair from the queue.
     *
     * @return the next node/tuple pair in the queue.
     */
    public abstract QueuedObjectInterface remove();


    /**
     * Gets the search statistics.
     *
     * @param stats the statistics collected so far.
     * @return the statistics.
     */
    public abstract FindPathStatistics getStatistics(FindPathStatistics stats);


    /**
     * A helper method for makePath to move up queued objects.
     * Some queueing objects use a different hierarchy than the
     * standard "parent" pointers; this method allows subclasses
     * to supply their own.
     *
     * @param node the queued object.
     * @return the parent of the queued object.
     */
    protected abstract QueuedObjectInterface getPredecessor(QueuedObjectInterface node);
}
