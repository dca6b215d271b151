package laser2.flavers.statepropagation;

import java.util.BitSet;
import java.util.Enumeration;

import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.Queue;

/**
 * A TFG worklist, which is based on a FIFO scheme, with the guarantee that
 * each node is contained at most once.
 */
public class ModifiedBFSWorklist
implements StatePropagationWorklistInterface
{
	//---Private fields
	/**
	 * Contains information if a node is contained in the worklist. Used to
	 * disallow multiple occurences of the same node.
	 */
	private BitSet inWorklist_;

	/**
	 * The FIFO queue.
	 */
	private Queue worklist_;

	/**
	 * Constructor
	 */
	public ModifiedBFSWorklist()
	{
	}


	//---Public methods
	/**
	 * Returns an enumeration over all elements currently in the worklist.
	 * 
	 * @return an enumeration over all elements currently in the worklist.
	 */
	public Enumeration elements()
	{
		// The enumeration reads the queue directly, so it reflects later inserts and removals only
		// as far as the queue's own enumeration does.
		return worklist_.elements();
	}

	/**
	 * Initializes the worklist with the given TFG.
	 */
	public void init(TfgInterface graph)
	{
		// Node IDs index the bit set, so they are expected to lie between zero and the node count
		// minus one.
		inWorklist_ = new BitSet(graph.numberOfNodes());
		worklist_ = new Queue(graph.numberOfNodes());
	}

	/**
	 * Inserts the given node into the worklist, if node was not already in the
	 * worklist.
	 * 
	 * @param node
	 */
	public final void insertNode(TfgNodeInterface node)
	{
		// A node already queued keeps its place; a second insert is ignored rather than moved to
		// the tail.
		if (!inWorklist_.get(node.getID()))
		{
			inWorklist_.set(node.getID());
			worklist_.enqueue(node);
		}
	}

	/**
	 * Each successor goes through insertNode, so duplicates among successors are enqueued only
	 * once.
	 */
	public void insertNodeSuccessors(TfgNodeInterface node)
	{
		Enumeration succEnum =
			new SuccessorNodeEnumeration(node.getSuccessorEdges());
		while (succEnum.hasMoreElements())
		{
			insertNode((TfgNodeInterface) succEnum.nextElement());
		}
	}

	public void insertNodePredecessors(TfgNodeInterface node)
	{
		Enumeration predEnum =
			new PredecessorNodeEnumeration(node.getPredecessorEdges());
		while (predEnum.hasMoreElements())
		{
			insertNode((TfgNodeInterface) predEnum.nextElement());
		}
	}

	/**
	 * Checks if the worklist is empty.
	 * 
	 * @return <code>true</code> if worklist is empty; otherwise <code>false</code>.
	 */
	public boolean isEmpty()
	{
		return worklist_.isEmpty();
	}

	/**
	 * Removes the first node from the worklist.
	 * 
	 * @return the removed node.
	 */
	public TfgNodeInterface removeNode()
	{
		TfgNodeInterface toReturn = (TfgNodeInterface) worklist_.dequeue();
		// Clearing the bit on removal lets the node be queued again once propagation adds new
		// tuples to it.
		inWorklist_.clear(toReturn.getID());
		return toReturn;
	}

	public int size()
	{
		return worklist_.size();
	}

	@Override
	public String toString()
	{
		return worklist_.toString();
	}

}
