package laser2.flavers.statepropagation;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Stack;

import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * A TFG worklist, which is based on a LIFO scheme, with the guarantee that
 * each node is contained at most once.
 */
public class ModifiedDFSWorklist
implements StatePropagationWorklistInterface
{
	//---Private fields
	/**
	 * Contains information if a node is contained in the worklist. Used to
	 * disallow multiple occurences of the same node.
	 */
	private BitSet inWorklist_;

	/**
	 * The LIFO stack.
	 */
	private Stack worklist_;

	/**
	 * Constructor
	 */
	public ModifiedDFSWorklist()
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
		return worklist_.elements();
	}

	/**
	 * Initializes the worklist with the given TFG.
	 */
	public void init(TfgInterface graph)
	{
		// init must run before any other method, since both fields stay null until then.
		inWorklist_ = new BitSet(graph.numberOfNodes());
		worklist_ = new Stack();
		worklist_.ensureCapacity(graph.numberOfNodes());
	}

	/**
	 * Inserts the given node into the worklist, if node was not already in the
	 * worklist.
	 * 
	 * @param node
	 */
	public final void insertNode(TfgNodeInterface node)
	{
		// A node already on the stack keeps its position; a repeated insert does not move it to
		// the top.
		if (!inWorklist_.get(node.getID()))
		{
			inWorklist_.set(node.getID());
			worklist_.push(node);
		}
	}

	/**
	 * Successors are pushed in enumeration order, so the last one enumerated is popped first.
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
	 * Removes the top node from the worklist.
	 * 
	 * @return the removed node.
	 */
	public TfgNodeInterface removeNode()
	{
		// Popping an empty stack throws, so callers check isEmpty first.
		TfgNodeInterface toReturn = (TfgNodeInterface) worklist_.pop();
		// Clearing the bit allows the node to be pushed again after it has been processed.
		inWorklist_.clear(toReturn.getID());
		return toReturn;
	}

	public int size()
	{
		return worklist_.size();
	}
}
