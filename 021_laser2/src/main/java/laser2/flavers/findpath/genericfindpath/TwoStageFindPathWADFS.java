package laser2.flavers.findpath.genericfindpath;

/**
 * Uses two stage search, first is heuristic WA search and then DFS.
 * 
 */
public class TwoStageFindPathWADFS extends GenericFindPath {
	public TwoStageFindPathWADFS() {
		// Path search driven by the WA-then-DFS two stage queue.
		super(new TwoStageWADFS());
	}
}
