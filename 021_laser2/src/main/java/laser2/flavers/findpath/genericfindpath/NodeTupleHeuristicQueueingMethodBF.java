package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.ada.findpath.TAHeuristic;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInformation;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.JavaClassOption;

/**
 * NodeTupleHeuristicQueueingMethodBF implements a priority worklist queue that orders nodes
 * in the worklist according to lowest heuristic h [aka best-first search].
 * Here, the h is evaluated according to the Heuristics' 
 * <code>calculateHeuristic</code> method.
 * Nodes in the worklist that have the same heuristic value are 
 * ordered in the order they were inserted.
 *
 */
public class NodeTupleHeuristicQueueingMethodBF extends AbstractQueueingMethod {

	/** The heuristic used to compare worklist elements. */
	public final static String HEURISTIC_FUNCTION = "bf_heuristic";
	
	/** worklist_ is a queue that contains QueuedObjects. */
    protected NodeTupleHeuristicWorklistQueue worklist_;
    
    /** The number of node-tuples explored so far. */
    private int nodeTupleCount_;

	/** The heuristic used to compare worklist elements. */
	protected NodeTupleHeuristicInterface hFun_;
	
	/**
	 * Returns the arguments for the search-order method.
	 *  
	 * @return A set of arguments.
	 */
	public Arguments getArguments() {
		// Adds the heuristic class option to the base arguments. TAHeuristic is the default when
		// none is given.
		Arguments toReturn = super.getArguments();

		// Heuristic function to use
		JavaClassOption optionHFun = null;
		// The named class must implement NodeTupleHeuristicInterface, or getClassInstance fails
		// with an ArgumentException.
		optionHFun = new JavaClassOption(HEURISTIC_FUNCTION, "The name of the class to be used as a heuristic", NodeTupleHeuristicInterface.class, TAHeuristic.class);
		toReturn.putArgument(optionHFun);
				
		return toReturn;
	}

	/**
	 * Initializes the queuing method. 
	 * 
	 * @param analysis The AnalysisProblem to be solved.
	 * 
	 * @param args Arguments to configure the search order.
	 * 
	 * @throws FindPathException is thrown if the analysis is not adequate for
	 * 	Find Path or if there is a problem with the arguments.
	 * 
	 */
    public void initialize(AbstractAnalysisProblem analysis, Arguments args)
    throws FindPathException {
		super.initialize(analysis, args);

		Arguments myArgs = getArguments();
		// Initialize arguments
		try {
			myArgs.initialize(args);
			myArgs.check();
		} catch (ArgumentException e) {
			throw new FindPathException(e);
		}

		// Set specific options
		JavaClassOption optionHFun = (JavaClassOption) myArgs.getArgument(HEURISTIC_FUNCTION);
		try {
			hFun_ = (NodeTupleHeuristicInterface) optionHFun.getClassInstance();
		} catch (ArgumentException e) {
			throw new FindPathException(e);
		}
		
		// Must come before any insert, because insert calls calculateHeuristic on hFun_.
		hFun_.initialize(analysis);
	}
    
	/**
	 * Create an AnalysisInformation object for a node.
	 * 
	 * @return an AnalysisInformation object for a node.
	 */
	protected Object createAnalysisInformation() {
		return new FindPathInformation();
	}
	
	/**
	 * Initializes an empty worklist.
	 */
    protected void initializeWorklist() {
    	// Resets the count as well, so countNodeTuples and the space bound refer only to the
    	// current traversal.
    	worklist_ = new NodeTupleHeuristicWorklistQueue();
		nodeTupleCount_ = 0;
    }
 
	/**
	 * Insert a node-tuple without a parent into the worklist, unless this
	 * node-tuple has already been explored -- in which case do nothing.
	 * 
	 * @param node    The node to insert.
	 * @param tuple   The tuple to insert.
	 */
    public void insert(TfgNodeInterface node, Tuple tuple) {
    	insert(node,tuple,null);
    }
    
	/**
	 * Insert a node-tuple into the worklist, unless this
	 * node-tuple has already been explored -- in which case do nothing.
	 * The worklist is ordered according to lowest heuristic h [best-first search].
	 * 
	 * @param node    The node to insert.
	 * @param tuple   The tuple to insert.
	 * @param parent  The parent of this node-tuple. 
	 */
    public void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) {
		FindPathInformation info = (FindPathInformation) node.getAnalysisInformation();
		// Duplicates are detected per node. The same tuple at a different node is a new
		// node-tuple.
		boolean seen = info.seenTuple(tuple);
		if (seen) {
			// We have already seen this tuple at this node; do nothing
			return;
		}
		
    	// Computed only for new node-tuples, so duplicates cost no heuristic evaluation and do not
    	// count toward the bound.
    	float h = hFun_.calculateHeuristic(node, tuple);
    	// parent must be a QueuedObject or null. A null parent gives depth 0.
    	QueuedObject toInsert = new QueuedObject(node, tuple, (QueuedObject) parent);
		// Marked as seen on insertion, not on removal, so each node-tuple enters the worklist at
		// most once.
		info.addTuple(tuple);
    	// Keyed by h alone. Example: A (h=3.0), B (h=1.0) and C (h=1.0) inserted in that order
    	// come out as B, C, A.
    	worklist_.insert(toInsert, new Float(h));
		nodeTupleCount_++;
    }

	/**
	 * Returns true iff the worklist is currently empty.
	 * 
	 * @return	True, iff the worklist is empty.
	 */
    public boolean isEmpty() {
	return worklist_.isEmpty();
    }
    
    /**
	 * Returns the statistics for the current path. Since this is arguably the
	 * root module, there is no need to add any information but simply to
	 * return the stats that were passed in.
	 * 
	 * @param stats The statistics to which the statistics of the current
	 * 	path should be added
	 *  
	 * @return A FindPathStatistics object containing the information passed in.
	 */
	public FindPathStatistics getStatistics(FindPathStatistics stats) {
		return stats;
	}	
    /**
	 * Returns an Object containing the next node tuple to be explored. The 
	 * worklist must NOT be empty, or a run-time execption is thrown.
	 * 
	 * @return Next node-tuple to be explored.
	 */
    public QueuedObjectInterface remove() {
	// Throws a RuntimeException when the worklist is empty. Callers check isEmpty first.
	return worklist_.remove();
    }
    
    /**
     * Returns the number of node-tuples
     * inserted into the worklist during this traversal.
     * 
     * @return The number of node tuples inserted on the worklist.
     */
    public int countNodeTuples() {
    	return nodeTupleCount_;
    }
    
	/**
	 * Returns the PropertyResult to be used as a final result of all paths considered 
	 * in the traversal when no violations were found. Since we implement BF search, 
	 * the result is CONCLUSIVE.
	 * 
	 * @return The result to be used in case the search space was exhausted and
	 * 	no paths to property violations were found.
	 */
    public PropertyResult getNonViolatingPropertyResult() {
    	return PropertyResult.CONCLUSIVE;
    }

	/**
	 * Returns the predecessor of the specified node on its current path.
	 * 
	 * @param node	The node whose predecessor should be returned.
	 * 
	 * @return	The predecessor of the node on its current path.
	 */
	@Override
	protected QueuedObjectInterface getPredecessor(
			QueuedObjectInterface node) {
		// Requires a QueuedObject. Any other QueuedObjectInterface throws ClassCastException.
		QueuedObject current = (QueuedObject) node;
		return current.getParent();
	}
	
}
