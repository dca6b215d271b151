package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * This class represents the object that will be stored in the worklist of the 
 * FindPath algorithm.
 * 
 * It has additionally a value "g" of the cost of reaching the corresponding
 * node/tuple from the initial node/tuple.
 * 
 *
 */
public class QueuedObjectG extends QueuedObject {

	/** The cost of reaching this node/tuple from the initial node/tuple. */
	private int g_;

	/**
	 * Constructor for QueuedObjectG.
	 * 
	 * @param node The TfgNode of this Queued Object.
	 * @param tuple The Tuple of this node in this Queued Object.
	 * @param parent The parent_ QueueObjectInterface
	 * @param g The g value of this node tuple.
	 */
	public QueuedObjectG(TfgNodeInterface node, Tuple tuple, QueuedObjectG parent, int g) {
		super(node, tuple, parent);
		// For node-tuples inserted through the WA insert methods, g equals depth_, since both
		// start at 0 and grow by 1 per parent.
		g_ = g;
	}
	
	/**
	 * Returns G for this QueuedObject. 
	 * 
	 * @return The cost of reaching 
	 *		this node/Tuple pair from the initial node/tuple.
	 */
	public int getG() {
		return g_;
	}
	
}
