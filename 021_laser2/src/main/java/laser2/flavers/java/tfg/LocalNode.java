package laser2.flavers.java.tfg;

import java.util.Enumeration;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.graph.annotation.SourceManager;
import laser2.graph.tfg.LocalNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.util.EmptyEnumeration;
import laser2.util.SourceInfo;
import laser2.util.VisualizableException;

/**
 *
 *
 * Name: LocalNode
 *
 *
 * Purpose:
 *
 *
 * Structure:
 *
 *
 * Generalization: JavaTfgNode
 *
 *
 * Aggregation:
 *
 **/
public class LocalNode extends JavaTfgNode implements LocalNodeInterface {
	private static final long serialVersionUID = -4872091241513898100L;

	private JavaThread inThread_;
    
    /**
     * mySourceInfo ...
     * 
     * A representation of the source information for this node.
     */
    private SourceInfo mySourceInfo;
    
    
    /**
     * atomicBlock ...
     * 
     * The AtomicBlock to which this node is associated.  The value
     * is null iff it is not associated with an AtomicBlock.
     */
    private AtomicBlock atomicBlock;

    
    /**
     * stateName_ ...
     * 
     * The name of the state for this node, or "No_State" if
     * there is no state to this node.
     */
    private String stateName_;
    
    /**
     * init ...
     * 
     * Initializes this object as a local node.
     *
     * @param theObject - The label to attach to this node.
     * @throws AbstractTfgException - If there is a problem with
     *     the initialization of the object.
     */
    private void init(Label theObject)
        throws AbstractTfgException
        {
        
        //Local node kind
        setNodeKind(JavaNodeKinds.LOCAL);
        // Passing null to setStateName makes the initial state name "No_State".
        setLabel(theObject);
        setStateName(null);
        return;
    }

    /**
     * @param theTfg
     */
    protected LocalNode(JavaTfg theTfg, Label theObject)
        throws AbstractTfgException
        {
        super(theTfg);
        init(theObject);
    }

     /**
     * Constructor LocalNode ...
     * 
     * Builds a new instance of this class. Same as 
     * LocalNode(theTfg, null).
     *
     * @param theTfg - The graph in which this node resides.
     * @throws AbstractTfgException - If there is a problem with
     *     the construction of the object.
     */
    protected LocalNode(JavaTfg theTfg)
        throws AbstractTfgException
        {
        // The node starts with a null label.
        this(theTfg, null);
    }
    
    /**
     * getTasks ...
     * 
     * Retreives all of the tasks associated with this node.
     * Tasks which have LOCAL nodes may also have other
     * JavaThread nodes associated with them.  In such cases,
     * it is the responsibility of the fubclass to override
     * this method, and return all of the threads.
     *
     * @return - TaskInterface[]
     */
    public TaskInterface[] getTasks() {
        // The result has length 0 when no thread is set and length 1 otherwise; it never lists
        // more than one task.
        TaskInterface[] toReturn = (TaskInterface[])null;       
        
        //We first check to see if we have a thread.
        
        if (inThread_ == null) {
            //It has no thread, so return an empty array.
            
            toReturn = new TaskInterface[0];
        } //end if
        
        else { //There is a thread
            //Return an array containing only that thread.
            
            toReturn = new TaskInterface[1];
            toReturn[0] = (TaskInterface)inThread_;
        } //end else

        return(toReturn);
    } //end getTasks
    /**
     * isInTask ...
     * 
     * Indicates whether this node is in the given 
     * thread.  
     *
     * @param threadnumber - The thread ID.
     * 
     * @return - boolean - True if this node is in the indicated
     *     thread, and false otherwise.
     *
     * @throws AbstractTfgException - If the given threadnumber
     *     argument is not valid.
     */
    public boolean isInTask(int threadnumber)
        throws AbstractTfgException
        {
        // An out-of-range ID throws instead of returning false.
        if(!((JavaTfg)getGraph()).isValidTaskID(threadnumber)) {
            throw new AbstractTfgException("Thread ID " + threadnumber 
                                           + " is invalid.  This "
                                           + "Tfg only has "
                                           + ((JavaTfg)getGraph()).numberOfTasks() 
                                           + " threads.");
        }
        
        // Membership is decided only by comparing thread IDs, so a thread must already be set on
        // this node.
        if (getThreadID() == threadnumber) {
            return(true);
        } else {
            return(false);
        }
    } //end isInTask
    
    
    
    /**
     * setTask ...
     * 
     * @param theTask - The thread of this node, in which this node is 
     *     contained.
     *
     * @throws AbstractTfgException - If theTask is null, or if it
     *     is not part of this graph.
     */
    public void setTask(TaskInterface theTask)
        throws AbstractTfgException
        {
        JavaThread oldThread;
        
        // The thread must be non-null and must belong to this node's graph.
        if (theTask == null) {
            throw new AbstractTfgException("The thread cannot be null.");
        }
        
        if (theTask.getTfg() != getGraph()) {
            throw new AbstractTfgException(
                "The thread must belong to this Tfg.");
        }
        
        // The field is updated before the thread lists change. Setting the same thread again adds
        // nothing, so the node is never added to that thread twice.
        oldThread = inThread_;
        inThread_ = (JavaThread)theTask;
        
        if (oldThread != inThread_) {
            if (oldThread != null) {
                oldThread.removeNode(this);
            }
            
            inThread_.addNode(this);
        }
        
        return;
    } //end setThread
    
    
    /**
     * getTask ...
     * 
     * Retreives the task in which we reside.  If no thread
     * has been set for this object, null is returned.
     *
     * @return - The task in which this node is contained.
     */
    public TaskInterface getTask() {
        return(inThread_);
    } //end getTask
   
    
    
    /**
     * getTaskPredecessorNodes ...
     * 
     * Retreives an enumeration of all predecessors which are in
     * the same thread as this on, or an empty enumeration if this
     * node is not in that thread.
     *
     * @param threadID - The ID of the thread to check.
     *
     * @return - Enum
     *
     * @throws AbstractTfgException - If threadID is invalid.
     */
    public Enumeration getTaskPredecessorNodes(int threadID)
        throws AbstractTfgException
    {
      // If the node is not in the given thread, the result is empty; otherwise it holds all
      // control-flow predecessors.
      Enumeration threadPredecessors = new EmptyEnumeration();
        
      if (isInTask(threadID)) {
        threadPredecessors = getCFPredecessorNodes();
      }
      
      return(threadPredecessors);
    } //end getTaskPredecessorNodes
    
    /**
     * getTaskSuccessorNodes ...
     * 
     * Retreives an enumeration of all successors which are in
     * the same thread as this on, or an empty enumeration if this
     * node is not in that thread.
     *
     * @param threadID - The ID of the thread to check.
     *
     * @return - Enum
     *
     * @throws AbstractTfgException - If threadID is invalid.
     */
    public Enumeration getTaskSuccessorNodes(int threadID)
        throws AbstractTfgException
        {
        Enumeration threadSuccessors = new EmptyEnumeration();
        
        if (isInTask(threadID)) {
            threadSuccessors = getCFSuccessorNodes(); 
        }
        
        return(threadSuccessors);
    } //end getTaskSuccessorNodes

    /**
     * numberOfTaskPredecessors ...
     * 
     * @param threadID
     *
     * @return - int
     */
    public int numberOfTaskPredecessors(int threadID)
        throws AbstractTfgException
    {
      // The value -1 means the node is not in the given thread, which keeps it distinct from a
      // real count of zero.
      int numberOfThreadPreds = -1;
        
      if (isInTask(threadID)) {
        numberOfThreadPreds = numberOfCFPredecessors();
      }

      return(numberOfThreadPreds);
    } //end numberOfTaskPredecessors

    /**
     * numberOfTaskSucccessors ...
     * 
     * @param threadID
     *
     * @return - int
     */
    public int numberOfTaskSucccessors(int threadID)
        throws AbstractTfgException
    {
      // The value -1 means the node is not in the given thread, as for predecessors.
      int numberOfThreadSuccs = -1;
        
      if (isInTask(threadID)) {
          numberOfThreadSuccs = numberOfCFSuccessors();
      }
      
      return(numberOfThreadSuccs);
    } //end numberOfTaskSucccessors

    /**
     * isInSameTask ...
     * 
     * This method determines if two nodes are in the same thread.
     * 
     * @param otherNode the node we are comparing against this one
     * 
     * @return - boolean
     * 
     * @throws AbstractTfgException - if otherNode is in a different TFG
     */
    public boolean isInSameTask(AbstractTfgNode otherNode)
        throws AbstractTfgException
    {
        //Are the two nodes in the same graph?
        if (getGraph() == otherNode.getGraph())
        {
            //If yes, are on in the same thread?
            if (otherNode.isInTask(getThreadID()))
            {
                return(true);
            } //end if
            else
            {
                return(false);
            }//end else       
        } //end if
        else
        {
            // Nodes in different graphs throw an exception instead of giving false. Within one
            // graph, the other node's own isInTask decides membership.
            throw new AbstractTfgException("This node, " + this +
                ", and other node, " + otherNode + ", are in different TFGs.");         
        }
    }//end isInSameThread
    
    /**
     * Copies this node into the given tfg.
     */
    public AbstractTfgNode copy(AbstractTfg tfg)
        throws AbstractTfgException {
        JavaTfg newTfg = (JavaTfg)tfg;
        JavaThread newThread;
      
        //Retrieve a handle to the copy of the thread.
        newThread = (JavaThread)newTfg.getTask(getThreadName());
        
        //Perform general copy of node
        LocalNode newNode = (LocalNode)super.copy(newTfg);
        
        // setTask also adds the new node to the new thread's node collection.
        newNode.setTask(newThread);
        
        //Set thread start/exit info
        if (this.isThreadStart()) {
            // Start and exit marks are recorded on the new thread, because isThreadStart and
            // isThreadExit read them from the thread rather than the node.
            newThread.setStartNode(newNode);
        }
        
        if (this.isThreadExit()) {
            newThread.setExitNode(newNode);
        }
        
        //Source information
        if (this.getSourceInfo() != null) {
            // getSourceInfo hands back a clone, so the copy does not share its source info object
            // with this node.
            newNode.setSourceInfo(this.getSourceInfo());
        }
        
        AtomicBlock oldAtomicBlock = this.getAtomicBlock();
        // The atomic block is copied into the new Tfg and linked to the new node through
        // setAtomicBlock.
        if (oldAtomicBlock != null) {
            newNode.setAtomicBlock(oldAtomicBlock.copy(newTfg));
        }
        
        newNode.setStateName(this.getStateName());
      
        return newNode;
  } //end copy
    
    /**
     * Removes this node from its associated thread.
     * 
     * @throws AbstractTfgException if there is a problem
     */
    protected void destroy()
        throws AbstractTfgException
        {
       // The node leaves its thread and its atomic block before the superclass teardown runs.
       JavaThread myThread = (JavaThread)getTask();
        
       if (myThread != null) {
           myThread.removeNode(this);
           inThread_ = null;
       }
       
       setAtomicBlock(null);
      
       super.destroy();
       
       return;
     } //end destroy

     protected StringBuffer getDotLabelValue() 
         throws VisualizableException
     {
         StringBuffer labelValue = super.getDotLabelValue();
         // The escaped "\\n" puts a literal backslash-n into the string, which dot renders as a
         // line break inside the label.
         labelValue.append("\\nthread: " + getThreadName());

         if (getAtomicBlock() != null) {
             labelValue.append("\\natomic: " + getAtomicBlock().getID());
         }


         return labelValue;
     }

     

     /**
      * This method is called to get the static header of the 
      * node for the ".dot" representation.  It will be called
      * before any of the normal content of the state.  Subclasses
      * may override this while preserving the method signature.
      * 
      * The strings returned by this method are appended to the 
      * following string: label=
      * 
      * @return The string portion of the ".dot" representation that
      *     specifies the static header of this node relative to
      *     other nodes that are in this same basic class.
      * 
      * @throws VisualizableException If there is a problem.
      */
     protected String getDotNodeAttributes() 
         throws VisualizableException
     {
         StringBuffer toReturn = new StringBuffer(super.getDotNodeAttributes());

         if (this.isThreadStart())
         {
             toReturn.append(", thread_start = true");
         }

         if (this.isThreadExit())
         {
             toReturn.append(", thread_exit = true");
         }

         //Add the thread name of the node
         toReturn.append(", threadName=\"" + getThreadName() + "\"");

         // Source info is gathered from the node's annotations, so every SourceInfo annotation is
         // listed, not only mySourceInfo.
         SourceManager srcManager = new SourceManager();

         //Retrieve all of the SourceInfo objects associated with
         //this node.
         Enumeration allSourceInfo = srcManager.getAllSourceInfo(this);

         SourceInfo currentSrcInfo;
         
         //Make a label for each of them
         while (allSourceInfo.hasMoreElements())
         {
             currentSrcInfo = (SourceInfo)allSourceInfo.nextElement();
             toReturn.append(", " + currentSrcInfo.toDot());
         } //end while

         AtomicBlock atomicBlock = this.getAtomicBlock();

         //Add the atomic block info
         if (atomicBlock != null) {
             toReturn.append(", " + atomicBlock.toDot());
         }

         //Add the state of the node
         toReturn.append(", thread_state = \"" + 
                         this.getStateName() + "\"");

         return(toReturn.substring(0, toReturn.length()));
     }
    
    /**
     * isThreadStart ...
     * 
     * This method is used to determine if this node is the start
     * node of the thread in which it is contained.
     *
     * @param none
     *
     * @return boolean - true if this node is the start node of 
     *     its thread, false otherwise.
     */
    public boolean isThreadStart() {
        if (getTask().getStartNode() == this) {
            return(true);
        }
        
        return(false);
    } //end isThreadStart
    
    /**
     * isThreadExit ...
     * 
     * This method is used to determine if this node is the exit node
     * of the thread in which it is contained.
     *
     * @param none
     *
     * @return boolean - true if this node is the exit node of 
     *     its thread, false otherwise.
     */
    public boolean isThreadExit() {
        if (getTask().getExitNode() == this) {
            return(true);
        }
        
        return(false);
    } //end isThreadExit
    
    public String getThreadName() {
        return(getTask().getName());
    } //end getThreadName
    
    public int getThreadID() {
        return(getTask().getID());
    }
    
    /**
     * setSourceInfo ...
     * 
     * This method sets the association of the source information
     * for this node.
     *
     * @param newSourceInfo - The new source information for this 
     *     node.  It is also added as an annotation of this node.
     * 
     */
    public void setSourceInfo(SourceInfo newSourceInfo) {
        mySourceInfo = newSourceInfo;
        
        // Each call adds another annotation; this method does not remove one added earlier.
        addAnnotation(mySourceInfo);
        
        return;
    } //end setSourceInfo
    
    /**
     * getSourceInfo ...
     * 
     * Retrieves the source information associated with this node.
     *
     * @return - SourceInfo - A copy of the source information
     *     if it has been defined.  If there is no source information
     *     associated with this node, null will be returned.
     */
    public SourceInfo getSourceInfo() {
        SourceInfo newSourceInfo = null;
        
        if (mySourceInfo != null) {
            // Callers get a clone, so changing the returned object does not affect this node.
            newSourceInfo = (SourceInfo)mySourceInfo.clone();
        }
        
        return(newSourceInfo);
    } //end getSourceInfo
    
    /**
     * setSourceFile ...
     * 
     * Sets the source file for this node.
     * 
     */
    public void setSourceFile(String filename) {
        // The setters change the stored SourceInfo in place while the getters read through a
        // clone. Source info must already be set before these are called.
        mySourceInfo.setFileName(filename);
        
        return;
    } //end setSourceFile
    
    /**
     * getSourceFile ...
     * 
     * Retrieves the source file name of this node.
     * 
     * @return String - the name of the source file for this node.
     */
    public String getSourceFile() {
        return(getSourceInfo().getFileName());
    } //end getSourceFile
    
    /**
     * setLineNumber ...
     * 
     * Sets the line number in the source file 
     * associated with this node.
     * 
     */
    public void setLineNumber(int line) {
        mySourceInfo.setLineNumber(line);
        
        return;
    }
    
    /**
     * getLineNumber ...
     * 
     * Retrieves the line number of the source file associated
     * with this node.
     * 
     * @return The line number represented by this node in the
     *     source file.
     */
    public int getLineNumber() {
        return(getSourceInfo().getLineNumber());
    } //end getLineNumber
    
    /**
     * setColumnNumber ... 
     * 
     * Sets the character position in the source file associated with 
     * this node.
     * 
     */
    public void setColumnNumber(int column) {
        mySourceInfo.setCharacterPosition(column);  
        
        return;
    } //end setColumnNumber
    
    /**
     * getColumnNumber ... 
     * 
     * Retrieves the number of the character on a line in the source 
     * file, relative to the first character on the line.
     *
     * @return int - The column in which the source for this node 
     *     starts.
     */
    public int getColumnNumber() {
        return(getSourceInfo().getCharacterPosition());
    } //end getColumnNumber
    
    /**
     * setAtomicBlock ...
     * 
     * This method associates the given AtomicBlock with this node,
     * deassociating any previous AtomicBlock that may have been
     * associated.
     *
     * @param atomicBlock - The new AtomicBlock to associate.
     */
    public void setAtomicBlock(AtomicBlock atomicBlock) {
        //Do we have an old AtomicBlock?
        AtomicBlock oldAtomicBlock = this.atomicBlock;
        AtomicBlock newAtomicBlock = atomicBlock;
        
        // The old block is released before the new one is linked. Setting the same block again
        // removes the node from it and then adds it back.
        if (oldAtomicBlock != null) {
             //We need to dissociate from the old one.
            oldAtomicBlock.removeTfgNode(this);
        } //end if
        
        if (newAtomicBlock != null) {
            //We will associate with the new one.
            atomicBlock.addTfgNode(this);
        } //end if
                
        //Set the new one
        this.atomicBlock = newAtomicBlock;
    } //end setAtomicBlock
    
    /**
     * getAtomicBlock ...
     * 
     * Retrieve the AtomicBlock with which this
     * node is associated, if any.
     *
     * @return AtomicBlock - The AtomicBlock 
     *     associated with this node, if any.
     */
    public AtomicBlock getAtomicBlock() {
        return(atomicBlock);
    } //end getAtomicBlock
    
    /**
     * getStateName ...
     * 
     * Retrieves the state name of this node, or "No_State" if
     * no state is associated with this node.
     *
     * @return String - the name of the state associated with 
     *     the given node.
     */
    public String getStateName() {
        return(stateName_);
    } //end getStateName
    
    /**
     * setStateName ...
     * 
     * Sets the name of the state for this node.  
     *
     * @param - newStateName.  If the argument is null, then
     *     "No_State" is used as the name value is set 
     *     to this value upon creation time.
     *
     */
    public void setStateName(String newStateName) {
        // A null argument maps to "No_State", so getStateName never returns null.
        if (newStateName == null) {
            stateName_ = "No_State";
        } //end null
        
        else {
            stateName_ = newStateName;
        } //end else
        
        return;
    } //end setStateName
            
} //end LocalNode
