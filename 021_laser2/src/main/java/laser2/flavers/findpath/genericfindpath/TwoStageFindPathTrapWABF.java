/*
 * Runs the generic path search over a TwoStageTrapWABF worklist.
 */
package laser2.flavers.findpath.genericfindpath;

public class TwoStageFindPathTrapWABF extends GenericFindPath
{
	public TwoStageFindPathTrapWABF() {
		super(new TwoStageTrapWABF());
	}
}
