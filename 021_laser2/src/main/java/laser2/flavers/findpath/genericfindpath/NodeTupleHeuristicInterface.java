package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;

/** 
 * Interface for heuristics used to order the elements of a worklist.
 *
 *
 */
public interface NodeTupleHeuristicInterface {

	/**
	 * Initialize the object
	 * 
	 * @param analysis An analysis object that can be used to get needed information.
	 */	
	public void initialize(AbstractAnalysisProblem analysis)
	throws FindPathException;

	/**
	 * Compute Heuristic H(n), using the strategy programmed into the heuristic.
	 * 
	 * @param node Node for which the heuristic should be calculated.
	 * @param tuple Tuple for which the heuristic should be calculated.
	 * @return The heuristic H(n) value of the node in the tuple
	 */
	public float calculateHeuristic(TfgNodeInterface node, Tuple tuple);

	/**
	 * Returns true if the heuristic is admissible, false otherwise.
	 * 
	 * A heuristic is said to be admissible if it never overestimates the cost of 
	 * reaching the goal from any node n.
	 * 
	 * 
	 * @return True if the heuristic is admissible, false otherwise
	 */
	public boolean isAdmissible();
	
}
