package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.tuple.Tuple;
import laser2.flavers.tuple.TupleManager;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.Arguments;

/**
 * NodeTupleHeuristicQueueingMethodTrapWA implements a priority worklist queue that orders nodes
 * in the worklist primarily by a trap heuristic and secondarily by the weighted
 * A* value f = g + weight * h.
 * 
 * Only analyses with exactly one property are supported.
 *
 * The trap heuristic value is evaluated by the <code>TrapHeuristic</code>'s 
 * <code>calculateHeuristic</code> method.
 * The current f value is used as a tie-breaker: i.e., nodes in the worklist that have 
 * the same trap heuristic value are ordered by increasing f value. 
 * The order of values is described in <code>WorklistKey</code> class.
 *
 * 
 */
public class NodeTupleHeuristicQueueingMethodTrapWA 
							extends NodeTupleHeuristicQueueingMethodWA {


	private TrapHeuristic trapHeuristic_;

	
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
		// Sets up hFun_ and wH_, which genKey needs through getF.
		super.initialize(analysis, args);

		TupleManager tupleManager;
		try {
			tupleManager = analysis.getTupleManager();
		} catch (AnalysisException e) {
			throw new FindPathException(e);
		}

		// Requires exactly one property. Zero properties are rejected as well.
		int propertyNum = tupleManager.numberOfProperties();
		if (propertyNum!=1)
			throw new FindPathException("There is more than one properties in the analysis. Use one at a time!");
		
		// The trap heuristic is built directly and is not chosen through arguments.
		trapHeuristic_ = new TrapHeuristic();
		trapHeuristic_.initialize(analysis);
	}
    
	
    
	/**
	 * Ordered by trap value first, with ties broken by f. For example, key (1.0, 7.0) precedes
	 * (2.0, 3.0). The WA insert calls this, so trapHeuristic_ must be set before the first insert.
	 */
	protected Comparable genKey(TfgNodeInterface node, Tuple tuple, int g) {
    	float traph = trapHeuristic_.calculateHeuristic(node, tuple);
		float f = super.getF(node, tuple, g);
    	
    	return new WorklistKey(traph, f);
	}

}
