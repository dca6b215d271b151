/*
 * Runs the generic path search over a TwoStageBFSDFS worklist.
 */
package laser2.flavers.findpath.genericfindpath;

public class TwoStageFindPathBFSDFS extends GenericFindPath {
	
	/**
	 * Constructor.
	 */
	public TwoStageFindPathBFSDFS() {
		super(new TwoStageBFSDFS());
	}
	
}
