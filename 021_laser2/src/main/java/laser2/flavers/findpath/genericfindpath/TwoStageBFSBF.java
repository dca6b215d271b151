package laser2.flavers.findpath.genericfindpath;

/**
 * Two stage queueing method.
 * First stage: BFS.
 * Second stage: heuristic BF.
 * 
 */
public class TwoStageBFSBF extends AbstractTwoStageQueueingMethod {

	/**
	 * Constructor.
	 */
	public TwoStageBFSBF() {
		// The first stage is BFS and the second is best-first by heuristic, and the switch between
		// them happens in the abstract base.
		queue1_ = new BFSQueueingMethod();
		queue2_ = new NodeTupleHeuristicQueueingMethodBF();
	}
}
