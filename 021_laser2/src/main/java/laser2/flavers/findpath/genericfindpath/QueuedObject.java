package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.findpath.PathNode;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * This class represents the object that will be stored in the WorkList of the 
 * FindPath algorithm.
 *
 */
public class QueuedObject extends PathNode implements QueuedObjectInterface {

	/** The parent_ of this object. */
	private QueuedObject parent_;

	/** The depth_ of this queued object. */
	public int depth_;

	/**
	 * Constructor for QueuedObject.
	 * 
	 * @param node The TfgNode of this Queued Object.
	 * @param tuple The Tuple of this node in this Queued Object.
	 * @param parent The parent_ QueueObjectInterface
	 */
	public QueuedObject(TfgNodeInterface node, Tuple tuple, QueuedObject parent) {
		super(node, tuple);
		// The parent chain is what getPredecessor follows when a path is rebuilt.
		parent_ = parent;
		// Depth counts steps from the root. The root is 0 and each child is its parent's depth
		// plus 1.
		if (parent == null) {
			depth_ = 0;
		} else {
			depth_ = parent.depth_+1;
		}
	}
	
	/**
	 * Returns the parent for this QueuedObject 
	 * 
	 * @return The parent for this node tuple.
	 */
	public QueuedObjectInterface getParent() {
		return parent_;
	}
	
	/**
	 * Returns a pretty string representation of this object.
	 * 
	 * @return A string representation of this node tuple. 
	 */
	public String toString() {
		return "[:" + super.toString() + ", depth: " + depth_ + ":]";
	}
}
