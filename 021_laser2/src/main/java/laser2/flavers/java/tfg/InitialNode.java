package laser2.flavers.java.tfg;

import java.util.Enumeration;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.graph.tfg.InitialNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.util.EmptyEnumeration;
import laser2.util.VisualizableException;

public class InitialNode
    extends JavaTfgNode
    implements InitialNodeInterface
{
    private static final long serialVersionUID = 3248314567031886810L;


    /* construction */

    private void init()
      throws AbstractTfgException
    {
        setNodeKind(JavaNodeKinds.INITIAL);

        ((JavaTfg)getGraph()).setInitialNode(this);
    }

    protected InitialNode(JavaTfg theTfg)
      throws AbstractTfgException
    {
        super(theTfg);

        init();
    }


    /* Label accessor methods */

    public void setLabel(Label theLabel)
      throws AbstractTfgException
    {
        if (theLabel != null &&
            !theLabel.equals((Object)(((JavaTfg)getGraph()).getTau())))
        {
            throw new AbstractTfgException("The initial node must be tau labeled.");
        }

        super.setLabel(theLabel);
    }


    /*  AbstractTfgNode membership method */

    public boolean isInTask(int threadnumber)
      throws AbstractTfgException
    {
        if (!((JavaTfg)getGraph()).isValidTaskID(threadnumber))
        {
            throw new AbstractTfgException("Thread ID " + threadnumber +
                " is invalid.  This" + " tfg only has " + ((JavaTfg)getGraph()).numberOfTasks() +
                " threads.");
        }

        return true;
    }


     /* Control Flow methods */

    /**
     * Gets a handle to each task of this tfg.
     */
     public TaskInterface[] getTasks()
    {
        JavaTfg tfg = (JavaTfg)getGraph();
        Enumeration allThreads = tfg.getTasks();
        int idx = 0;
        TaskInterface[] toReturn = new TaskInterface[tfg.numberOfTasks()];
        while(allThreads.hasMoreElements())
        {
            toReturn[idx] = (TaskInterface)allThreads.nextElement();
            ++idx;
        }
        return toReturn;
    }

    /** Returns a vector of all thread successor nodes of this node. */
    protected Vector internalGetThreadSuccessorNodes(int threadID)
        throws AbstractTfgException
    {
        Vector toReturn = new Vector();
        Enumeration allThreadSuccs = getCFSuccessorNodes();
        JavaTfgNode nextSucc;
        while (allThreadSuccs.hasMoreElements())
        {
            nextSucc = (JavaTfgNode)allThreadSuccs.nextElement();
            if (nextSucc.isInTask(threadID))
              toReturn.addElement(nextSucc);
        }
        return toReturn;
    }

    /**
     * Because the initial node is before all nodes, it is responsible for
     * being a predecessor of all nodes in every thread.  Since, by
     * invariant, the initial node is the only predecessor, all other
     * nodes can have zero predecessors within a thread.
     */

    public Enumeration getTaskPredecessorNodes(int threadID)
        throws AbstractTfgException
    {
        Enumeration threadPredecessors = null;
        if (isInTask(threadID))
          threadPredecessors = new EmptyEnumeration();

        return threadPredecessors;
    }

    public Enumeration getTaskSuccessorNodes(int threadID)
        throws AbstractTfgException
    {
        Vector threadSuccessors = internalGetThreadSuccessorNodes(threadID);
        return threadSuccessors.elements();
    }

    /**
     * Because the initial node is before all nodes, it is responsible for
     * being a predecessor of all nodes in every thread.  Since, by
     * invariant, the initial node is the only predecessor, all other
     * nodes can have zero predecessors within a thread.
     */
    public int numberOfTaskPredecessors(int threadID)
        throws AbstractTfgException
    {
        Integer numberOfThreadPreds = null;
        if (isInTask(threadID))
          numberOfThreadPreds = new Integer(0);
        return numberOfThreadPreds.intValue();
    }

    public int numberOfTaskSucccessors(int threadID)
        throws AbstractTfgException
    {
        return internalGetThreadSuccessorNodes(threadID).size();
    }

  
    /* helper methods */


    protected void addIncomingEdge(AbstractTfgEdge fromEdge)
        throws AbstractTfgException
    {
        throw new AbstractTfgException("The initial node should have no " +
          "incoming edges.");
    }

    public boolean isInSameTask(AbstractTfgNode otherNode)
        throws AbstractTfgException
    {
        if (otherNode.getGraph() != getGraph()) {
          throw new AbstractTfgException("The two nodes must be in the same " +
            "TFG.");
        }

        return true;
    }


    /* export support */

    protected String getDotNodeAttributes()
      throws VisualizableException
    {
      String toReturn = super.getDotNodeAttributes();

      toReturn += ", shape = \"triangle\" ";

      return toReturn;
    }
}
