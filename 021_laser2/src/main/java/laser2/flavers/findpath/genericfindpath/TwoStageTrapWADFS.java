/*
 * Two-stage worklist: queue1_ is NodeTupleHeuristicQueueingMethodTrapWA, and queue2_ is
 * DFSQueueingMethod.
 */
package laser2.flavers.findpath.genericfindpath;

public class TwoStageTrapWADFS extends AbstractTwoStageQueueingMethod {
	
	public TwoStageTrapWADFS() {
		queue1_ = new NodeTupleHeuristicQueueingMethodTrapWA();
		queue2_ = new DFSQueueingMethod();		
	}
}
