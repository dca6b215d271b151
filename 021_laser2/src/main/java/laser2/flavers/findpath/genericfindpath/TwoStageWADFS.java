/*
 * Two-stage worklist: queue1_ is NodeTupleHeuristicQueueingMethodWA, and queue2_ is
 * DFSQueueingMethod.
 */
package laser2.flavers.findpath.genericfindpath;

public class TwoStageWADFS extends AbstractTwoStageQueueingMethod {

	public TwoStageWADFS() {
		queue1_ = new NodeTupleHeuristicQueueingMethodWA();
		queue2_ = new DFSQueueingMethod();		
	}
}
