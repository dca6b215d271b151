/*
 * Runs the generic path search over a TwoStageWABF worklist.
 */
package laser2.flavers.findpath.genericfindpath;

public class TwoStageFindPathWABF extends GenericFindPath {
	public TwoStageFindPathWABF() {
		super(new TwoStageWABF());
	}
}
