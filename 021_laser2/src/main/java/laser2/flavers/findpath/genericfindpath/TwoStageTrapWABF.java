/*
 * Two-stage worklist: queue1_ is NodeTupleHeuristicQueueingMethodTrapWA, queue2_ is
 * NodeTupleHeuristicQueueingMethodBF.
 */
package laser2.flavers.findpath.genericfindpath;

public class TwoStageTrapWABF extends AbstractTwoStageQueueingMethod
{
	public TwoStageTrapWABF() {
		queue1_ = new NodeTupleHeuristicQueueingMethodTrapWA();
		queue2_ = new NodeTupleHeuristicQueueingMethodBF();
	}
}
