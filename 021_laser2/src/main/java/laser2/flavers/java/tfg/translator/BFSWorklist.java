package laser2.flavers.java.tfg.translator;

import java.util.LinkedList;
import laser2.flavers.java.tfg.LocalNode;

/**
 * First-in first-out worklist of TFG nodes, for breadth-first traversals.
 */
public class BFSWorklist {
	private LinkedList nodes = new LinkedList();

	public void addNode(LocalNode node) {
		nodes.addLast(node);
	}

	public LocalNode removeNode() {
		return (LocalNode) nodes.removeFirst();
	}

	public boolean isEmpty() {
		return nodes.isEmpty();
	}
}
