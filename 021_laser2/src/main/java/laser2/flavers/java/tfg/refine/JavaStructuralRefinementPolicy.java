package laser2.flavers.java.tfg.refine;

import java.util.Iterator;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.abstracttfg.refine.AbstractStructuralRefinementPolicy;
import laser2.flavers.java.tfg.LockNode;
import laser2.flavers.java.tfg.ThreadNode;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.tfg.TaskInterface;

/**
 * Structural refinement of Java TFGs: tau nodes are removed, but thread nodes are
 * kept (MHP needs them to see the threads), and thread start and exit nodes stay
 * where they are. Its one argument, a Boolean, asks that lock nodes are kept
 * apart: a tau node that lies between two lock nodes is then kept.
 */
public class JavaStructuralRefinementPolicy extends AbstractStructuralRefinementPolicy {
	private boolean lockNodesNotAdjacent;

	/**
	 * @param args null, empty, or the Boolean lockNodesNotAdjacent.
	 */
	public void initialize(GraphInterface oldGraph, GraphInterface newGraph, Object[] args) throws AbstractTfgException {
		lockNodesNotAdjacent = (args != null) && (args.length > 0) && ((Boolean) args[0]).booleanValue();
		super.initialize(oldGraph, newGraph, null);
	}

	/**
	 * The start node of a thread stays its start node.
	 */
	protected GraphNodeInterface getStartNode(TaskInterface task) {
		return task.getStartNode();
	}

	/**
	 * The exit node of a thread stays its exit node.
	 */
	protected GraphNodeInterface getExitNode(TaskInterface task) {
		return task.getExitNode();
	}

	/**
	 * A tau node is kept when it is a thread node, or when lock nodes must not be
	 * adjacent and it lies between two lock nodes.
	 */
	protected boolean isToBeKept(AbstractTfgNode tfgNode) {
		return tfgNode instanceof ThreadNode || lockNodesNotAdjacent
			&& hasLockNode(preds[tfgNode.getID()].iterator())
			&& hasLockNode(succs[tfgNode.getID()].iterator());
	}

	private boolean hasLockNode(Iterator nodes) {
		while (nodes.hasNext()) {
			if (nodes.next() instanceof LockNode) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Nothing is kept per node besides the predecessor and successor sets.
	 */
	protected void updatePreviousNode(AbstractTfgNode node, AbstractTfgNode previousNode) {
	}

	/**
	 * Nothing is kept per node besides the predecessor and successor sets.
	 */
	protected void updateNextNode(AbstractTfgNode node, AbstractTfgNode nextNode) {
	}
}
