package laser2.flavers.statepropagation;

import java.util.BitSet;
import java.util.Enumeration;

import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * A TFG worklist, which is based on a LIFO scheme; a node inserted again is
 * moved to the top instead of being contained twice.
 */
public class PromotingDFSWorklist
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
     * The LIFO stack; its tail is the top.
     */
    private DoublyLinkedList worklist_;

    /**
     * Constructor
     */
    public PromotingDFSWorklist()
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
        // init must run before use; it allocates one list node per TFG node up front.
        inWorklist_ = new BitSet(graph.numberOfNodes());
        worklist_ = new DoublyLinkedList();
        listNodes_ = new DoublyLinkedListNode[graph.numberOfNodes()];
        Enumeration nodes = graph.getAllNodes();
        while (nodes.hasMoreElements())
        {
            TfgNodeInterface node = (TfgNodeInterface) nodes.nextElement();
            // The same list node stands for the TFG node every time it enters the worklist, so it
            // can be in the list at most once.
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
        DoublyLinkedListNode listNode = listNodes_[node.getID()];
        if (!inWorklist_.get(node.getID()))
        {
            inWorklist_.set(node.getID());
            worklist_.insertAtTail(listNode);
        }
        else
        {
            // A node inserted again is unlinked and relinked at the tail, which is the top of the
            // stack, so it is removed next.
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
     * Removes the last node from the worklist.
     *
     * @return the removed node.
     */
    public TfgNodeInterface removeNode()
    {
        // Removing from the tail gives LIFO order, matching inserts and promotions at the tail.
        DoublyLinkedListNode listNode = worklist_.removeAtTail();
        TfgNodeInterface toReturn = (TfgNodeInterface) listNode.getData();
        // Clearing the bit lets a later insert append the node instead of moving it.
        inWorklist_.clear(toReturn.getID());
        return toReturn;
    }

    public int size()
    {
        return worklist_.size();
    }
}
