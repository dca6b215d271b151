package laser2.flavers.findpath.genericfindpath;

/**
 * Table-driven generic interface (template class) for finding error states in 
 * a flow graph.
 *
 */
public class NodeTupleHeuristicFindPathWA extends GenericFindPath {
	
	public NodeTupleHeuristicFindPathWA() {
		// Orders the worklist by weighted A*, using f = g + weight * h.
		super(new NodeTupleHeuristicQueueingMethodWA());
	}


}
