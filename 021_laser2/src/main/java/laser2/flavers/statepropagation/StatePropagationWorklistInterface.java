package laser2.flavers.statepropagation;

import java.util.Enumeration;

import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * This interface is to be implemented by the several worklist types, which can
 * be used by the state propagation algorithm.
 */
public interface StatePropagationWorklistInterface
{
	/**
	 * Returns an enumeration over all elements currently in the worklist.
	 * 
	 * @return an enumeration over all elements currently in the worklist.
	 */
	public Enumeration elements();

	/**
	 * Initializes the worklist with the given TFG.
	 */
	public void init(TfgInterface graph);

	/**
	 * Inserts the given node into the worklist.
	 * 
	 * @param node
	 */
	public void insertNode(TfgNodeInterface node);

	/**
	 * Implementations in this package insert each successor as if by insertNode, so duplicates
	 * follow that method's rules.
	 */
	public void insertNodeSuccessors(TfgNodeInterface node);

	/**
	 * Predecessors are inserted in the same way as successors.
	 */
	public void insertNodePredecessors(TfgNodeInterface node);

	/**
	 * Checks if the worklist is empty.
	 * 
	 * @return <code>true</code> if worklist is empty; otherwise <code>false</code>.
	 */
	public boolean isEmpty();

	/**
	 * Removes a node from the worklist.
	 * 
	 * @return the removed node.
	 */
	public TfgNodeInterface removeNode();

	/**
	 * Counts nodes currently held; each node is counted at most once.
	 */
	public int size();
}
