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
import laser2.util.argument.FloatOption;
import laser2.util.argument.JavaClassOption;

/**
 * NodeTupleHeuristicQueueingMethodWA implements a priority worklist queue that orders nodes
 * in the worklist according to the current heuristic f = g + weight * h.
 * 
 * This class implements weighted A*.
 * With weight=1 it behaves as A*, with weight=0 as Dijkstra.
 * 
 * The current h value is used as a tie-breaker: i.e., nodes in the worklist that have 
 * the same f value are ordered by increasing h value. 
 *
 * The current heuristic h is evaluated by using the Heuristics' 
 * <code>calculateHeuristic</code> method.
 *
 * When a weight for h greater than 1 is used, the search is NOT guaranteed to find a 
 * least-cost path. 
 *
 * 
 */
public class NodeTupleHeuristicQueueingMethodWA extends AbstractQueueingMethod {

	/** The heuristic used to compare worklist elements. */
	public final static String HEURISTIC_FUNCTION = "wa_heuristic";
	
	/** The weight used to compare worklist elements. */
	public final static String HEURISTIC_WEIGHT_H = "weightH";
	
	/** worklist_ is a queue that contains QueuedObjects. */
    protected NodeTupleHeuristicWorklistQueue worklist_;
    
    /** The number of node-tuples explored so far. */
    private int nodeTupleCount_;

	/** The heuristic used to compare worklist elements. */
	protected NodeTupleHeuristicInterface hFun_;
	
	/** The weight used to compare worklist elements. */
	protected float wH_;
	
	
	/**
	 * Returns the arguments for the search-order method.
	 *  
	 * @return A set of arguments.
	 */
	public Arguments getArguments() {
		// Adds the heuristic class option (default TAHeuristic) and the weight for h to the base
		// arguments.
		Arguments toReturn = super.getArguments();

		// Heuristic function to use
		JavaClassOption optionHFun = null;
		optionHFun = new JavaClassOption(HEURISTIC_FUNCTION, "The name of the class to be used as a heuristic", NodeTupleHeuristicInterface.class, TAHeuristic.class);
		toReturn.putArgument(optionHFun);
		

		// Heuristic weight for the function (h)
		FloatOption optionWeightH = new FloatOption(HEURISTIC_WEIGHT_H, 2.0F);
		// The default weight of 2.0 is above 1, so by default a least-cost path is not guaranteed.
		toReturn.putArgument(optionWeightH);
		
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
		
		hFun_.initialize(analysis);
		
		FloatOption optionWeightH = (FloatOption) myArgs.getArgument(HEURISTIC_WEIGHT_H);
		// A weight of 0 makes f = g, so h then serves only as the tie-breaker.
		wH_ = optionWeightH.getFloatValue();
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
    	worklist_ = new NodeTupleHeuristicWorklistQueue();
		nodeTupleCount_ = 0;
    }
 
	/**
	 * Insert a node-tuple without a parent and with g = 0 into the worklist, unless this
	 * node-tuple has already been explored -- in which case do nothing.
	 * 
	 * @param node    The node to insert.
	 * @param tuple   The tuple to insert.
	 */
    public void insert(TfgNodeInterface node, Tuple tuple) {
    	// The start node-tuple has no parent and g = 0.
    	insert(node,tuple,null,0);
    }
    
	/**
	 * Insert a node-tuple into the worklist, unless this
	 * node-tuple has already been explored -- in which case do nothing.
	 * The worklist is ordered according to the given variant of A*.
	 * 
	 * @param node    The node to insert.
	 * @param tuple   The tuple to insert.
	 * @param parent  The parent of this node-tuple. 
	 */
    public void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) {
    	QueuedObjectG myParent = (QueuedObjectG)parent;
    	// parent must be a non-null QueuedObjectG, or this throws. Every step costs 1: a parent
    	// with g=3 gives a child with g=4.
    	int g = myParent.getG()+1  ;  // parent should be always non-null (except for the start node!)
    	insert(node,tuple,myParent,g);
    }
    
    
    protected void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent,
						int g) {
		FindPathInformation info = (FindPathInformation) node.getAnalysisInformation();
		boolean seen = info.seenTuple(tuple);
		// Insertion order decides: a later, cheaper route to an already seen node-tuple is
		// dropped, so the stored g is from the first insertion.
		if (seen) {
			// We have already seen this tuple at this node; do nothing
			return;
		}
		
    	float h = hFun_.calculateHeuristic(node, tuple);
    	float f = g + wH_*h;
    	QueuedObjectG toInsert = new QueuedObjectG(node, tuple, (QueuedObjectG) parent,g);
		info.addTuple(tuple);
		// The key comes from the overridable genKey, so subclasses change the ordering without
		// changing insertion or duplicate handling.
		worklist_.insert(toInsert, genKey(node,tuple,g));
		nodeTupleCount_++;
    }  
	
	/**
	 * Ordered by f first, then by h. With weight 2, g=3 and h=1.5 give f=6.0, so (6.0, 1.5)
	 * precedes (6.0, 2.0) and (7.0, 0.0).
	 */
	protected Comparable genKey(TfgNodeInterface node, Tuple tuple, int g) {
    	float h = hFun_.calculateHeuristic(node, tuple);
    	float f = g + wH_*h;
    	
    	return new WorklistKey(f, h); 
	}
	
	/**
	 * Lets subclasses reuse the same f, with the same weight and heuristic, inside their own keys.
	 */
	protected float getF(TfgNodeInterface node, Tuple tuple, int g) {
    	float h = hFun_.calculateHeuristic(node, tuple);
    	return g + wH_*h;
	}

	
    /**
	 * Return true iff the worklist is currently empty.
	 * 
	 * @return	True, iff the worklist is empty.
	 */
    public boolean isEmpty() {
	return worklist_.isEmpty();
    }
    
    /**
	 * Return the statistics for the current path. Since this is arguably the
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
	 * Return an Object containing the next node tuple to be explored. The 
	 * worklist must NOT be empty, or a run-time execption is thrown.
	 * 
	 * @return Next node-tuple to be explored.
	 */
    public QueuedObjectInterface remove() {
	return worklist_.remove();
    }
    
    /**
     * Return the number of node-tuples
     * inserted into the worklist during this traversal.
     * 
     * @return The number of node tuples inserted on the worklist.
     */
    public int countNodeTuples() {
    	// Counts only newly inserted node-tuples. Duplicates rejected in insert are not counted.
    	return nodeTupleCount_;
    }
    
	/**
	 * Returns the PropertyResult to be used as a final result of all paths considered 
	 * in the traversal when no violations were found. The result is CONCLUSIVE.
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
		// Requires a QueuedObjectG. Any other QueuedObjectInterface throws ClassCastException.
		QueuedObjectG current = (QueuedObjectG) node;
		return current.getParent();
	}
	
}
