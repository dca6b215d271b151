/*
 * Runs the generic path search over a TwoStageTrapWADFS worklist.
 */
package laser2.flavers.findpath.genericfindpath;

public class TwoStageFindPathTrapWADFS extends GenericFindPath {
	
	public TwoStageFindPathTrapWADFS() {
		super(new TwoStageTrapWADFS());
	}
}
