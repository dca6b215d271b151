package laser2.flavers.findpath.genericfindpath;

/**
 * Two stage queueing method.
 * First stage: BFS.
 * Second stage: DFS.
 * 
 */
public class TwoStageBFSDFS extends AbstractTwoStageQueueingMethod {
	
	/**
	 * Constructor.
	 */
	public TwoStageBFSDFS() {
		// The first stage is BFS and the second is DFS, and the switch between them happens in the
		// abstract base.
		queue1_ = new BFSQueueingMethod();
		queue2_ = new DFSQueueingMethod();
	}
}
