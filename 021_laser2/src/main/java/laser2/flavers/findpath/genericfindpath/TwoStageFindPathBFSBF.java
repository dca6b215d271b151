package laser2.flavers.findpath.genericfindpath;

/**
 * Uses two stage search with BFS and then 
 * heuristic BF search.
 * 
 */
public class TwoStageFindPathBFSBF extends GenericFindPath {

	/**
	 * Constructor.
	 */
	public TwoStageFindPathBFSBF() {
		// Path search driven by the BFS-then-BF two stage queue.
		super(new TwoStageBFSBF());
	}
}
