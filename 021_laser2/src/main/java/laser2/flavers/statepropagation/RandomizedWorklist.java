package laser2.flavers.statepropagation;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * A TFG worklist, which removes its nodes in random order.
 */
public class RandomizedWorklist
		implements StatePropagationWorklistInterface
{
    // ---Private fields
    /**
     * Contains information if a node is contained in the worklist. Used to
     * disallow multiple occurences of the same node.
     */
    private BitSet inWorklist_;

    /**
     * The worklists elements.
     */
    private Vector worklist_;

    /**
     * Constructor
     */
    public RandomizedWorklist()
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
    public void init(TfgInterface tfg)
    {
        inWorklist_ = new BitSet(tfg.numberOfNodes());
        worklist_ = new Vector(tfg.numberOfNodes());
    }

    /**
     * Inserts the given node into the worklist, if node was not already in the
     * worklist.
     *
     * @param node
     */
    public final void insertNode(TfgNodeInterface node)
    {
        // Duplicates are ignored, so each node is held at most once.
        if (!inWorklist_.get(node.getID()))
        {
            inWorklist_.set(node.getID());
            worklist_.addElement(node);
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
     * Removes a randomly chosen node from the worklist.
     *
     * @return the removed node.
     */
    public TfgNodeInterface removeNode()
    {
        // An empty worklist gives lastIndex -1, so callers check isEmpty before removing.
        int lastIndex = worklist_.size() - 1;
        int index = getRandom(lastIndex);

        // move the last element into the freed slot
        TfgNodeInterface toReturn = (TfgNodeInterface) worklist_.elementAt(index);
        // Copying the last element into the chosen slot and dropping the last slot removes in
        // constant time; for five elements and index 1, element 4 moves to slot 1.
        worklist_.setElementAt(worklist_.elementAt(lastIndex), index);
        worklist_.removeElementAt(lastIndex);

        // Clearing the bit lets the node be inserted again later.
        inWorklist_.clear(toReturn.getID());
        return toReturn;
    }

    public int size()
    {
        return worklist_.size();
    }

    /**
     * Returns a random number between 0 and max, both inclusive.
     */
    public static final int getRandom(int max)
    {
        // Math.random is below 1.0, so the product lies below max + 1 and flooring gives 0 to max;
        // for max 3, 0.99 * 4 floors to 3.
        int toReturn = (int) Math.floor(Math.random() * (max + 1.0));
        // Guards the upper bound so the result never exceeds max.
        return toReturn == max + 1 ? max : toReturn;
    }
}
