package laser2.flavers.statepropagation;

import java.util.BitSet;
import java.util.Enumeration;

import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * A TFG worklist, which is based on a FIFO scheme; a node inserted again is
 * moved to the tail instead of being contained twice.
 */
public class PromotingBFSWorklist
		implements StatePropagationWorklistInterface
{
    // ---Private fields
    /**
     * Contains information if a node is contained in the worklist. Used to
     * disallow multiple occurences of the same node.
     */
    private BitSet inWorklist_;

    /**
     * One list node per TFG node, indexed by node ID.
     */
    private DoublyLinkedListNode[] listNodes_;

    /**
     * The FIFO queue.
     */
    private DoublyLinkedList worklist_;

    /**
     * Constructor
     */
    public PromotingBFSWorklist()
    {
    }

    // ---Public methods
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
        // All list nodes are made once here, so later inserts and moves allocate nothing.
        inWorklist_ = new BitSet(graph.numberOfNodes());
        worklist_ = new DoublyLinkedList();
        listNodes_ = new DoublyLinkedListNode[graph.numberOfNodes()];
        Enumeration nodes = graph.getAllNodes();
        while (nodes.hasMoreElements())
        {
            TfgNodeInterface node = (TfgNodeInterface) nodes.nextElement();
            // Each list node is reused for the whole run; the array is indexed by node ID, so IDs
            // must be below the node count.
            listNodes_[node.getID()] = worklist_.createNode(node);
        }
    }

    /**
     * Inserts the given node at the tail of the worklist; if the node was
     * already in the worklist, it is moved to the tail.
     *
     * @param node
     */
    public final void insertNode(TfgNodeInterface node)
    {
        // The list node is looked up before the check because both branches need it.
        DoublyLinkedListNode listNode = listNodes_[node.getID()];
        if (!inWorklist_.get(node.getID()))
        {
            inWorklist_.set(node.getID());
            worklist_.insertAtTail(listNode);
        }
        else
        {
            // Unlinking first and relinking at the tail moves an already queued node to the back
            // instead of holding it twice.
            worklist_.remove(listNode);
            worklist_.insertAtTail(listNode);
        }
    }

    public void insertNodeSuccessors(TfgNodeInterface node)
    {
        Enumeration succEnum
                = new SuccessorNodeEnumeration(node.getSuccessorEdges());
        while (succEnum.hasMoreElements())
        {
            insertNode((TfgNodeInterface) succEnum.nextElement());
        }
    }

    public void insertNodePredecessors(TfgNodeInterface node)
    {
        Enumeration predEnum
                = new PredecessorNodeEnumeration(node.getPredecessorEdges());
        while (predEnum.hasMoreElements())
        {
            insertNode((TfgNodeInterface) predEnum.nextElement());
        }
    }

    /**
     * Checks if the worklist is empty.
     *
     * @return <code>true</code> if worklist is empty; otherwise
     * <code>false</code>.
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
        // Removal from the head gives FIFO order; the tail receives inserts and promoted nodes.
        DoublyLinkedListNode listNode = worklist_.removeAtHead();
        TfgNodeInterface toReturn = (TfgNodeInterface) listNode.getData();
        // Clearing the bit makes the next insert a plain append rather than a move.
        inWorklist_.clear(toReturn.getID());
        return toReturn;
    }

    public int size()
    {
        return worklist_.size();
    }

}
