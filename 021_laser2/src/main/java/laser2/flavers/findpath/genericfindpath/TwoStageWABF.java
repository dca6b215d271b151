/*
 * Two-stage worklist: queue1_ is NodeTupleHeuristicQueueingMethodWA, queue2_ is
 * NodeTupleHeuristicQueueingMethodBF.
 */
package laser2.flavers.findpath.genericfindpath;

public class TwoStageWABF extends AbstractTwoStageQueueingMethod
{
	public TwoStageWABF() {
		queue1_ = new NodeTupleHeuristicQueueingMethodWA();
		queue2_ = new NodeTupleHeuristicQueueingMethodBF();
	}
}
