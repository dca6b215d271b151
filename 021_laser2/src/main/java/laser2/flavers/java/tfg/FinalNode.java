package laser2.flavers.java.tfg;

import java.util.Enumeration;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.graph.tfg.FinalNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.util.EmptyEnumeration;
import laser2.util.VisualizableException;

/**
 * The special final node in every JavaTfg.
 * 
 */
public class FinalNode extends JavaTfgNode implements FinalNodeInterface {

	/**
	 * Keeping this value fixed lets previously serialized final nodes still be read.
	 */
	private static final long serialVersionUID = -5935853263401700962L;
    
    /**
     * init reads getGraph(), so it runs only after super(theTfg). It also registers this node as
     * the graph's final node.
     */
    private void init() throws AbstractTfgException{
        setNodeKind(JavaNodeKinds.FINAL);	//the final node kind
        ((JavaTfg)getGraph()).setFinalNode(this);
    }


    /**
     * Create a FinalNode in a particular JavaTfg.
     * @param theTfg the JavaTfg to which this FinalNode will belong.
     */
    protected FinalNode(JavaTfg theTfg) throws AbstractTfgException{
        super(theTfg);
        init();
    }

	
	/**
	 * Set the label for this FinalNode.  This label must be null
	 * or a tau.
	 * @param theLabel the label for this FinalNode.
	 */
	public void setLabel( Label theLabel ) throws AbstractTfgException {
        // Only null or a label equal to the graph's tau is accepted.
        if (theLabel != null && !theLabel.equals( ( (JavaTfg) getGraph() ).getTau() )){
            throw new AbstractTfgException( "The final node must be tau labeled." );
        }
		super.setLabel( theLabel );
	}

	
    /**
     * Determine if this FinalNode is contained in a particular task.
     * This is always true.
     * @param threadnumber the ID of the task to check.
     * @return true if this FinalNode is contained in the task with
     * the given ID.
     */
    public boolean isInTask(int threadnumber) throws AbstractTfgException{
        // Returns true for every valid task ID and throws for any other, so it never returns
        // false.
        if (!((JavaTfg)getGraph()).isValidTaskID(threadnumber)){
            throw new AbstractTfgException("Thread ID "+threadnumber+" is invalid." +
                "  This" +" tfg only has " +
                ((JavaTfg)getGraph()).numberOfTasks() + " threads.");
        }
        return true;
    }


    /**
     * Get every thread in the TFG to which this node belongs.
     * @return every thread in the TFG to which this FinalNode belongs.
     */
    public TaskInterface[] getTasks(){
        JavaTfg tfg = (JavaTfg)getGraph();
        Enumeration allThreads = tfg.getTasks();
        int idx = 0;
        // The array is sized by numberOfTasks and filled in enumeration order. The two must agree,
        // or the fill runs past the end or leaves null slots.
        TaskInterface[] toReturn = new TaskInterface[tfg.numberOfTasks()];
        while (allThreads.hasMoreElements()){
            toReturn[idx] = (TaskInterface)allThreads.nextElement();
            idx++;
        }
        return toReturn;
    }


    /**
     * Get the control flow predecessors of this node that are in
     * the given task.
     * @param threadID the ID of the task whose predecessors should be found.
     * @return every predecessor of this node in the same thread.
     */
    protected Vector internalGetThreadPredecessorNodes(int threadID) throws AbstractTfgException{
        Vector toReturn = new Vector();
        Enumeration allThreadPreds = getCFPredecessorNodes();
        while (allThreadPreds.hasMoreElements()){
            JavaTfgNode nextPred = (JavaTfgNode)allThreadPreds.nextElement();
            // Each predecessor's own isInTask decides membership and may throw for an invalid ID.
            if (nextPred.isInTask(threadID)){
                toReturn.addElement(nextPred);
            }
        }
        return toReturn;
    }


	/**
	 * Get the predecessors of this task node in a particular task.
	 * @param threadID the ID of the task in which this TfgNode may
	 * have predecessors.
	 * @return all of the predecessors of this TfgNode in the given task.
     * @throws AbstractTfgException
	 */
    public Enumeration getTaskPredecessorNodes(int threadID) throws AbstractTfgException{
        Vector threadPredecessors = internalGetThreadPredecessorNodes(threadID);
        return threadPredecessors.elements();
    }

    /**
	 * Get the successors of this task node in a particular task.
     * The final node has no successor.
	 * @param threadID the ID of the task in which the TfgNode may
	 * have successors.
	 * @return all of the successors of this TfgNode in the given task.
     * @throws AbstractTfgException
	 */
    public Enumeration getTaskSuccessorNodes(int threadID) throws AbstractTfgException{
        Enumeration threadSuccessors = null;
        // isInTask either returns true or throws, so a valid ID always gets an empty enumeration,
        // never null.
        if (isInTask(threadID)){
            threadSuccessors = new EmptyEnumeration();
        }
        return threadSuccessors;
    }

	/**
	 * Get the number of predecessors in a particular task.
	 * @param threadID the ID of the task in which this TfgNode
	 * may have predecessors.
	 * @return the number of predecessors of this TfgNode in the given task.
     * @throws AbstractTfgException
	 */
    public int numberOfTaskPredecessors(int threadID) throws AbstractTfgException{
        return internalGetThreadPredecessorNodes(threadID).size();
    }

    /**
	 * Get the number of successors in a particular task.
	 * @param threadID the ID of the task in which this TfgNode
	 * may have successors.
	 * @return the number of successors of this TfgNode in the given task,
	 * which is always zero.
     * @throws AbstractTfgException
	 */
    public int numberOfTaskSucccessors(int threadID) throws AbstractTfgException{
        Integer numberOfThreadSuccs = null;
        // As above, the result is 0 for any valid ID, and an invalid ID throws from isInTask.
        if (isInTask(threadID)){
            numberOfThreadSuccs = new Integer(0);
        }
        return numberOfThreadSuccs;
    }

    /**
     * Always fails, since the final node has no outgoing edges.
     * @param fromEdge the edge that would leave this node.
     * @throws AbstractTfgException always.
     */
    protected void addOutgoingEdge(AbstractTfgEdge fromEdge) throws AbstractTfgException{
        throw new AbstractTfgException("The final node should have no outgoing edges.");
    }

    /**
     * Determine if this FinalNode is in the same task as another
     * AbstractTfgNode.  This is always true.
     * @param otherNode the other node to use in determining
     * if this FinalNode is in its task.
     * @throws AbstractTfgException if the other node is not in the same TFG.
     */
    public boolean isInSameTask(AbstractTfgNode otherNode) throws AbstractTfgException{
        // Nodes in different graphs are rejected. Any node of the same graph counts as sharing a
        // task with the final node.
        if (otherNode.getGraph() != getGraph()){
            throw new AbstractTfgException("The two nodes must be in the same TFG.");
        }
        return true;
    }

    
    /**
     * Generate the attributes for this TFG node for viewing in dotty.
     * @return the attributes for this TFG node for viewing in dotty.
     */
    protected String getDotNodeAttributes() throws VisualizableException{
        String toReturn = super.getDotNodeAttributes();
        // Appends to the inherited attributes, so the result ends with ", shape = "triangle" ".
        toReturn += ", shape = \"triangle\" ";
        return toReturn;
    }
}
