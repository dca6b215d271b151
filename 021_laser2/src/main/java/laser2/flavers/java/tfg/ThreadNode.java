package laser2.flavers.java.tfg;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.util.VisualizableException;

/**
 * The {@code ThreadNode} class represents a node in a ThreadFlowGraph (Tfg)
 * for a Java program that is associated with operations like
 * beginning a {@code JavaThread},
 * ending a {@code JavaThread}, starting a {@code JavaThread},
 * or joining a {@code JavaThread}.
 * 
 * <p>
 * The {@code ThreadNode} has an
 * integer data member, action_ for which thread action the node represents.
 * <p>
 * OVERVIEW 
 * <ul><li>
 *   BEGIN - This {@code ThreadNode} begins the 
 *  {@code JavaThread}.
 * </li><li>
 *   END - This {@code ThreadNode} ends the 
 *  {@code JavaThread}.
 * </li><li>
 *   JOIN - This {@code ThreadNode} joins the 
 *  {@code JavaThread}.
 * </li><li>
 *   START - This {@code ThreadNode} starts the 
 *  {@code JavaThread}.
 * </li>
 * </ul>
 * 
 * <p>
 * NODE LABEL VALUES
 * <ul><li>
 *   The first argument/part of the {@code ThreadNode} label is the name of
 *   the {@code JavaThread} this node refers to.
 * </li><li>
 *   The second argument/part of the {@code ThreadNode} label is the name of
 *   the action, as given in {@code ACTIONS}.
 * </li>
 * </ul>
 */
public class ThreadNode extends LocalNode {

    /*
     * ======================
     * STATIC ATTRIBUTES
     * ======================
     */
	/** serial version ID. 
     */  
    private static final long serialVersionUID = -7175665152723974533L;
    
    /** thread node event type */
    public static final int BEGIN = 0;
    
    /** thread node event type */
    public static final int END = 1;
    
    /** thread node event type */
    public static final int JOIN = 2;
    
    /** thread node event type */
    public static final int START = 3;
    
    /** readable thread node event type, indexed by the action constants */
    public static final String[] ACTIONS = {"begin", "end", "join", "start"};
    
    /*
     *  End of class settings
     * ======================
     */
    
    /*
     * ======================
     * DATA ATTRIBUTES
     * ======================
     */
    
    // The JavaThread (associated to the thread started) or
    // the thread to join with
    private JavaThread threadArg_;

    // The action we apply on this thread
    private int action_;
    
    /*
     * End of data attributes
     * ======================
     */
    
    /*
     * ======================
     * CONSTRUCTORS
     * ======================
     */
    
    /**
     * Create a ThreadNode with the given label.
     * 
     * @param graph reference to the Tfg this belongs to
     * @param label the label for the ThreadNode
     */
    protected ThreadNode(JavaTfg graph, Label label)
            throws AbstractTfgException {
        // The base constructor sets the node kind before setLabel resolves the thread and action.
        this(graph);
        setLabel(label);
    }
    
    /**
     * Create a ThreadNode.
     * 
     * @param graph reference to the Tfg this belongs to
     */
    protected ThreadNode(JavaTfg graph) throws AbstractTfgException {
        super(graph);
        // The number 4 is the kind code this class passes for thread nodes. It must stay distinct
        // from the 3 that LockNode passes.
        setNodeKind(JavaNodeKinds.THREAD);
    }
    
    /*
     * End of constructors
     * ======================
     */
    
    /*
     * ======================
     * Class methods
     * ======================
     */
    /**
     * Returns the {@code JavaThread} object that this ThreadNode
     * references.
     * 
     * @return the {@code JavaThread} object this ThreadNode references.
     */
    public JavaThread getThreadArg() {
        return threadArg_;
    }
    
    /**
     * Set the {@code JavaThread} data member from the first argument of the
     * ThreadNode label.
     * 
     * @exception AbstractTfgException thrown when the first argument
     *                of the ThreadNode label does not specify the name
     *                of a {@code JavaThread} in this node's {@code Tfg}.
     */
    private void setThreadArg() throws AbstractTfgException {
        // Part 1 is the thread name and part 2 is the action name, matching LockNode's label
        // layout.
        String threadArgName = getLabel().getPart(1);
        setThreadArg(threadArgName);
    }
    
    /**
     * Set the {@code JavaThread} data member to the thread with the
     * given name.
     * Note: The name passed to this method must correspond to a 
     * {@code JavaThread} object in
     * this ThreadNodes {@code Tfg}, otherwise it will fail.
     * 
     * @param threadArgName the name of the {@code JavaThread} object
     *                   this ThreadNode represents
     * @exception AbstractTfgException thrown if the name passed to this method
     *                does not correspond to a
     *                {@code JavaThread} object in this ThreadNodes
     *                {@code Tfg}.
     */
    private void setThreadArg(String threadArgName) throws AbstractTfgException {
        // The thread is looked up among the graph's tasks and cast to JavaThread. A task of
        // another type causes a ClassCastException, while a missing name gives null and then an
        // AbstractTfgException.
        threadArg_ = (JavaThread) ((JavaTfg) getGraph()).getTask(threadArgName);
        if (threadArg_ == null) {
            throw new AbstractTfgException("Thread with name, " + threadArgName
                                           + ", does not exist in Tfg with "
                                           + "name, " + getGraph().getName()
                                           + ".");
        }
    }
    
    /**
     * Returns the action type for this ThreadNode.
     * 
     * @return the action type for this ThreadNode.
     */
    public int getAction() {
        return action_;
    }
    
    /**
     * Set the {@code int} action type for this
     * ThreadNode to the equivalent value of the readable string type in
     * the ThreadNodes label.
     * 
     * @exception IllegalArgumentException thrown when the string action type
     *                           in the label is not supported.
     */
    private void setAction() {
        String action = getLabel().getPart(2);
        setAction(action);
    }
    
    /**
     * Sets the action type for this ThreadNode to a 
     * standard action.
     * 
     * @param action the index of the ThreadNode type, e.g.,
     *                 {@code ThreadNode.BEGIN}, {@code ThreadNode.END}, etc.
     * @exception IllegalArgumentException thrown if the index is out of bounds.
     */
    private void setAction(int action) {
        // This is valid only because BEGIN, END, JOIN and START equal their indexes in ACTIONS.
        if (action >= 0 && action < ACTIONS.length) {
            action_ = action;
        }
        else {
            throw new IllegalArgumentException("Action with int value, "
                                               + action + ", is not supported.");
        }
    }
    
    /**
     * Sets the action type for this ThreadNode to the 
     * standard action with the given name.
     * 
     * @param action the name of the action, as given in {@code ACTIONS}
     * @exception IllegalArgumentException thrown if the name is not supported.
     */
    private void setAction(String action) {
        // The match is exact and case-sensitive. A null action name throws NullPointerException.
        for (int currentAction = 0; currentAction < ACTIONS.length; currentAction++) {
            if (action.equals(ACTIONS[currentAction])) {
                action_ = currentAction;
                return;
            }
        }
        
        throw new IllegalArgumentException("Action with String name, " + action
                                           + ", is not supported.");
    }
    
    /**
     * Returns a {@code String} value representation of the action this
     * ThreadNode represents.
     * 
     * @return a {@code String} value representation of the action this
     *         ThreadNode represents.
     */
    public String getActionName() {
        // If no label with three or more parts was set, action_ stays 0 and the node reports
        // "begin".
        return ACTIONS[getAction()];
    }
    
    /**
     * Returns whether or not this is a ThreadNode for a 
     * begin event.
     * 
     * @return {@code true} if this is a ThreadNode for
     *         a begin event;
     *         {@code false} otherwise.
     */
    public boolean isBegin() {
        if (getAction() == ThreadNode.BEGIN) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a ThreadNode for an
     * end event.
     * 
     * @return {@code true} if this is a ThreadNode for
     *         a end event;
     *         {@code false} otherwise.
     */
    public boolean isEnd() {
        if (getAction() == ThreadNode.END) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a ThreadNode for a
     * join event.
     * 
     * @return {@code true} if this is a ThreadNode for
     *         a join event;
     *         {@code false} otherwise.
     */
    public boolean isJoin() {
        if (getAction() == ThreadNode.JOIN) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a ThreadNode for a
     * start event.
     * 
     * @return {@code true} if this is a ThreadNode for
     *         a start event;
     *         {@code false} otherwise.
     */
    public boolean isStart() {
        if (getAction() == ThreadNode.START) {
            return true;
        }
        return false;
    }
    
    /*
     * End of class methods
     * ======================
     */
    
    /**
     * Destroys this node by releasing its reference to the
     * {@code JavaThread} and then destroying the rest of the node.
     * 
     * @exception AbstractTfgException if there is a problem destroying this {@code Node}.
     */
    @Override
    protected void destroy() throws AbstractTfgException {
        // This node is no longer pointing to a valid thread
        threadArg_ = null;
        
        // threadArg_ is cleared first, so later getThreadArg calls return null, and the dot output
        // skips the thread.
        super.destroy();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected StringBuffer getDotLabelValue()
            throws VisualizableException {
        StringBuffer labelValue = super.getDotLabelValue();
        
        // THREAD ARGUMENT
        if (getThreadArg() != null) {
            labelValue.append("\\nthreadArg: " + getThreadArg().getName());
        }
            
        // THREAD ACTION
        labelValue.append("\\naction: " + getActionName());
        
        return labelValue;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDotNodeAttributes() throws VisualizableException {
        StringBuffer toReturn = new StringBuffer(super.getDotNodeAttributes());
        
        // THREAD ARGUMENT
        if (getThreadArg() != null) {
            toReturn.append(", thread_arg_name = \"" + getThreadArg().getName() + "\"");
        }
	    
	    // THREAD ACTION
	    toReturn.append(", action_name = " + getActionName());
	    
	    return toReturn.substring(0, toReturn.length());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setLabel(Label label)
            throws AbstractTfgException {
        // The label must be stored before the thread and action are parsed from it.
        super.setLabel(label);
        
        // Get the thread and action and make sure the action
        // actually exists, when the label has both parts.
        if (getLabel().numberOfParts() >= 3) {
            // The thread is assumed to be the first argument
            setThreadArg();
            // The action is assumed to be the second argument
            setAction();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractTfgNode copy(AbstractTfg copyTo)
            throws AbstractTfgException {
        ThreadNode newNode = (ThreadNode) super.copy(copyTo);
        
        // Get the new thread to reference
        if (getThreadArg() != null) {
            // The thread is resolved by name in the target graph. If the target has no such task,
            // the copy throws.
            newNode.setThreadArg(getThreadArg().getName());
        }
        
        // The action is copied by index and checked against the ACTIONS bounds.
        newNode.setAction(getAction());
        
        return newNode;
    }
}
