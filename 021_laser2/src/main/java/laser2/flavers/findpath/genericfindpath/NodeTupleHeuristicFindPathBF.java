package laser2.flavers.findpath.genericfindpath;

/**
 * Table-driven generic interface (template class) for finding error states in 
 * a flow graph.
 *
 */
public class NodeTupleHeuristicFindPathBF extends GenericFindPath {
	
	public NodeTupleHeuristicFindPathBF() {
		// Orders the worklist by heuristic value alone, which is best-first search.
		super(new NodeTupleHeuristicQueueingMethodBF());
	}


}
