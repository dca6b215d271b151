package laser2.flavers.java.tfg;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.util.VisualizableException;

/**
 * The <tt>LockNode</tt> class represents a node in a ThreadFlowGraph (Tfg)
 * for a Java program that is associated with operations 
 * on a <tt>Lock</tt>: locks the lock,
 * unlocks the lock, or waits on the lock.
 * <p>
 * The <tt>LockNode</tt> has an
 * integer data member, action_ for which lock action the node represents.
 * <p>
 * OVERVIEW OF LOCKNODE ACTIONS
 * <ul><li>
 *   LOCK - This <tt>LockNode</tt> locks the <tt>Lock</tt>.
 * </li><li>
 *   UNLOCK - This <tt>LockNode</tt> unlocks the <tt>Lock</tt>.
 * </li><li>
 *   WAIT - This <tt>LockNode</tt> waits on the <tt>Lock</tt>.
 * </li><li>
 *   WAITING - This <tt>LockNode</tt> marks a thread waiting on the <tt>Lock</tt>.
 * </li><li>
 *   UNWAIT - This <tt>LockNode</tt> reacquires the <tt>Lock</tt> after a wait.
 * </li><li>
 *   NOTIFY - This <tt>LockNode</tt> notifies a waiter on the <tt>Lock</tt>.
 * </li><li>
 *   NOTIFYALL - This <tt>LockNode</tt> notifies all waiters on the <tt>Lock</tt>.
 * </li><li>
 *   RELOCK - Reentrant reacquisition of the <tt>Lock</tt>.
 * </li><li>
 *   REUNLOCK - Reentrant release of the <tt>Lock</tt>.
 * </li>
 * </ul>
 * 
 * <p>
 * NODE LABEL VALUES
 * <ul><li>
 *   The first argument/part of the <tt>LockNode</tt> label is the name of
 *   the <tt>Lock</tt> this node operates on.
 * </li><li>
 *   The second argument/part of the <tt>LockNode</tt> label is the name of
 *   the action, as given in <tt>ACTIONS</tt>.
 * </li>
 * </ul>
 */
public class LockNode extends LocalNode {
    
    /*
     * ======================
     * STATIC ATTRIBUTES
     * ======================
     */
	/** serial version ID. 
     */  
    private static final long serialVersionUID = 3690199858183418675L;
    
    /** lock node event type */
    public static final int LOCK = 0;
    
    /** lock node event type */
    public static final int NOTIFY = 1;
    
    /** lock node event type */
    public static final int NOTIFYALL = 2;
    
    /** lock node event type */
    public static final int UNLOCK = 3;
    
    /** lock node event type */
    public static final int UNWAIT = 4;
    
    /** lock node event type */
    public static final int WAIT = 5;
    
    /** lock node event type */
    public static final int RELOCK = 6;
    /**
     * Marks a reentrant release of a lock already held. Its ACTIONS entry, "lockReentrantCount--",
     * is the text a label must carry to select this action, so renaming either side breaks label
     * parsing.
     */
    public static final int REUNLOCK = 7;
    
    /** lock node event type */
    public static final int WAITING = 8;
    
    /** readable lock node event type, indexed by the action constants */
    public static final String[] ACTIONS = {"lock", "notify", "notifyAll",
            "unlock", "unwait", "wait", "lockReentrantCount++", "lockReentrantCount--", "waiting",};
    
    /*
     *  End of class settings
     * ======================
     */
    
    /*
     * ======================
     * DATA ATTRIBUTES
     * ======================
     */
    
    // The Lock object we apply the action on
    private Lock lock_;
    // The action we apply on the Lock
    private int action_;
    // This is only used for NOTIFY and NOTIFYALL
    private boolean wasNotifyAll_;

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
     * Create a LockNode with the given label.
     * 
     * @param graph reference to the Tfg this belongs to
     * @param label the label for the LockNode
     */
    protected LockNode(JavaTfg graph, Label label)
            throws AbstractTfgException {
        // The one-argument constructor runs first, so node kind and the notifyAll flag are set
        // before setLabel parses the lock and action. A failed label lookup therefore throws from
        // a node that is already initialized.
        this(graph);
        setLabel(label);
    }
    
    /**
     * Create a LockNode.
     * 
     * @param graph reference to the Tfg this belongs to
     */
    protected LockNode(JavaTfg graph) throws AbstractTfgException {
        super(graph);
        // The number 3 is the kind code this class passes for lock nodes. It must stay distinct
        // from the 4 that ThreadNode passes.
        setNodeKind(JavaNodeKinds.LOCK);
        // The flag always starts false. Only setWasNotifyAll or copy changes it afterwards.
        setWasNotifyAll(false);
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
     * Returns the <tt>Lock</tt> object that this <tt>LockNode</tt>
     * acquires or releases.
     * 
     * @return the <tt>Lock</tt> object this <tt>LockNode</tt> acquires
     *         or releases.
     */
    public Lock getLock() {
        return lock_;
    }
    
    /**
     * Set the <tt>Lock</tt> data member from the first argument of the
     * <tt>LockNode</tt> label.
     * 
     * @exception AbstractTfgException thrown when the first argument
     *                of the <tt>LockNode</tt> label does not specify the name
     *                of a <tt>Lock</tt> in this node's <tt>Tfg</tt>.
     */
    private void setLock() throws AbstractTfgException {
        // Part 1 is the lock name. Part 0 is left to the superclass label, so the lock name and
        // action are the first and second arguments after it.
        String lockName = getLabel().getPart(1);
        setLock(lockName);
    }
    
    /**
     * Set the <tt>Lock</tt> data member to the <tt>Lock</tt> with the
     * given name.
     * Note: The name passed to this method must correspond to a 
     * <tt>Lock</tt> object in
     * this <tt>LockNode</tt>s <tt>Tfg</tt>, otherwise it will fail.
     * 
     * @param lockName the name of the <tt>Lock</tt> object
     *                   this <tt>LockNode</tt> represents
     * @exception AbstractTfgException thrown if the name passed to this method
     *                does not correspond to a
     *                <tt>Lock</tt> object in this <tt>LockNode</tt>s
     *                <tt>Tfg</tt>.
     */
    private void setLock(String lockName) throws AbstractTfgException {
        // The lock is resolved by name in the owning graph, not stored as text. A node therefore
        // only ever refers to a Lock object of its own graph.
        lock_ = ((JavaTfg) getGraph()).getLock(lockName);
        // An unknown name leaves lock_ null and then throws, so a caller that catches the
        // exception holds a node with no lock.
        if (lock_ == null) {
            throw new AbstractTfgException("Lock with name, " + lockName
                                           + ", does not exist in Tfg with "
                                           + "name, " + getGraph().getName()
                                           + ".");
        }
    }
    
    /**
     * Returns the action type for this <tt>LockNode</tt>.
     * 
     * @return the action type for this <tt>LockNode</tt>.
     */
    public int getAction() {
        return action_;
    }
    
    /**
     * Set the <tt>int</tt> action type for this
     * <tt>LockNode</tt> to the equivalent value of the readable string type in
     * the <tt>LockNode</tt>s label.
     * 
     * @exception IllegalArgumentException thrown when the string action type
     *                           in the label is not supported.
     */
    private void setAction() {
        // Part 2 is the action name and must exactly match an ACTIONS entry. For example
        // "notifyAll" gives 2, while "notifyall" throws.
        String action = getLabel().getPart(2);
        setAction(action);
    }
    
    /**
     * Sets the action type for this <tt>LockNode</tt> to a 
     * standard action.
     * 
     * @param action the index of the <tt>LockNode</tt> type, e.g.,
     *                 <tt>LockNode.LOCK</tt>, <tt>LockNode.UNLOCK</tt>, etc.
     * @exception IllegalArgumentException thrown if the index is out of bounds.
     */
    private void setAction(int action) {
        // The only check is against the array bounds. This works because each action constant
        // equals its index in ACTIONS, so adding a constant needs a matching entry at that index.
        if (action >= 0 && action < ACTIONS.length) {
            action_ = action;
        }
        else {
            throw new IllegalArgumentException("Action with int value, "
                                               + action + ", is not supported.");
        }
    }
    
    /**
     * Sets the action type for this <tt>LockNode</tt> to the 
     * standard action with the given name.
     * 
     * @param action the name of the action, as given in <tt>ACTIONS</tt>
     * @exception IllegalArgumentException thrown if the name is not supported.
     */
    private void setAction(String action) {
        // This is a linear search with case-sensitive equals. A null action throws
        // NullPointerException rather than IllegalArgumentException.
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
     * Returns a <tt>String</tt> value representation of the action this
     * <tt>LockNode</tt> represents.
     * 
     * @return a <tt>String</tt> value representation of the action this
     *         <tt>LockNode</tt> represents.
     */
    public String getActionName() {
        // If no label with three or more parts was ever set, action_ keeps its default 0, and the
        // node reports "lock".
        return ACTIONS[getAction()];
    }
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for a 
     * lock event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         a lock event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isLock() {
        if (getAction() == LockNode.LOCK) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for a 
     * notify event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         a notify event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isNotify() {
        if (getAction() == LockNode.NOTIFY) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for a
     * notify all event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         a notify all event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isNotifyAll() {
        if (getAction() == LockNode.NOTIFYALL) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for an
     * unlock event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         an unlock event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isUnlock() {
        if (getAction() == LockNode.UNLOCK) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for an
     * unwait event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         an unwait event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isUnwait() {
        if (getAction() == LockNode.UNWAIT) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for a
     * wait event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         a wait event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isWait() {
        if (getAction() == LockNode.WAIT) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for a
     * waiting event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         a waiting event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isWaiting() {
        if (getAction() == LockNode.WAITING) {
            return true;
        }
        return false;
    }
    
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for a
     * relock event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         a relock event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isRelock() {
        if (getAction() == LockNode.RELOCK) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is a <tt>LockNode</tt> for a
     * reunlock event.
     * 
     * @return <tt>true</tt> if this is a <tt>LockNode</tt> for
     *         a reunlock event;
     *         <tt>false</tt> otherwise.
     */
    public boolean isReunlock() {
        if (getAction() == LockNode.REUNLOCK) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns whether or not this is an "acquire lock" <tt>LockNode</tt>.
     * This includes: lock, unwait
     * 
     * @return <tt>true</tt> if this is an "acquire lock" <tt>LockNode</tt>;
     *         <tt>false</tt> otherwise.
     */
    public boolean isAcquire() {
        // RELOCK is not counted as an acquire, and REUNLOCK is not counted as a release below.
        // Only LOCK and UNWAIT take the lock here.
        if (isLock() || isUnwait()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Returns whether or not this is a notify <tt>LockNode</tt>.
     * This includes: notify, notifyAll
     * 
     * @return <tt>true</tt> if this is a notify <tt>LockNode</tt>;
     *         <tt>false</tt> otherwise.
     */
    public boolean isNotification() {
        // NOTIFY and NOTIFYALL both count as notifications. getWasNotifyAll is a separate flag
        // that is not derived from the action.
        if (isNotify() || isNotifyAll()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Returns whether or not this is a "release lock" <tt>LockNode</tt>.
     * This includes: unlock, wait
     * 
     * @return <tt>true</tt> if this is a "release lock" <tt>LockNode</tt>;
     *         <tt>false</tt> otherwise.
     */
    public boolean isRelease() {
        // WAIT counts as a release because the waiting thread gives up the lock. UNWAIT is the
        // matching reacquire.
        if (isUnlock() || isWait()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Returns whether or not this is a "wait" related <tt>LockNode</tt>.
     * This includes: unwait, wait, waiting
     * 
     * @return <tt>true</tt> if this is a "wait" related <tt>LockNode</tt>;
     *         <tt>false</tt> otherwise.
     */
    public boolean isWaitRelated() {
        // WAIT, WAITING and UNWAIT together make up one wait sequence. UNWAIT belongs both here
        // and to isAcquire.
        if (isWait() || isWaiting() || isUnwait()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Returns whether or not this <tt>LockNode</tt> was marked as
     * a notifyAll.
     * 
     * @return true if this <tt>LockNode</tt> was marked as a notifyAll,
     *         false otherwise.
     */
    public boolean getWasNotifyAll() {
        return wasNotifyAll_;
    }
    
    
    /**
     * Sets whether this <tt>LockNode</tt> was a notifyAll.
     * 
     * @param wasNotifyAll whether this node was a notifyAll
     */
    public void setWasNotifyAll(boolean wasNotifyAll) {
        wasNotifyAll_ = wasNotifyAll;
    }
    
    /*
     * End of class methods
     * ======================
     */
    
    /**
     * Destroys this node by releasing its reference to the <tt>Lock</tt>
     * and then destroying the rest of the node.
     * 
     * @exception AbstractTfgException if there is a problem destroying this <tt>Node</tt>.
     */
    @Override
    protected void destroy() throws AbstractTfgException {
        // This node is no longer pointing to a valid lock
        lock_ = null;
        
        // lock_ is cleared before the superclass destroy runs. Any getLock call made during or
        // after teardown sees null, which the dot output methods skip.
        super.destroy();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected StringBuffer getDotLabelValue()
            throws VisualizableException {
        StringBuffer labelValue = super.getDotLabelValue();
        
        // LOCK ARGUMENT
        if (getLock() != null) {
            // The "\\n" puts a literal backslash-n into the string, which the dot label turns into
            // a line break.
            labelValue.append("\\nlock: " + getLock().getName());
        }
            
        // LOCK ACTION
        labelValue.append("\\naction: " + getActionName());
        
        return labelValue;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDotNodeAttributes() throws VisualizableException {
        StringBuffer toReturn = new StringBuffer(super.getDotNodeAttributes());
        
        // LOCK ARGUMENT
        if (getLock() != null) {
            toReturn.append(", lock_name = " +
        		"\"" + getLock().getName() + "\"");
        }
	    
	    // LOCK ACTION
	    toReturn.append(", action_name = " +
	    		"\"" + getActionName() + "\"");
	    
	    // was_notifyAll is written only for NOTIFY and NOTIFYALL nodes, because the flag is
	    // meaningless for other actions.
	    if (isNotification()) {
	        toReturn.append(", was_notifyAll" +
	               " = " + getWasNotifyAll());
	    }
	    
	    // This returns the whole buffer as a String.
	    return toReturn.substring(0, toReturn.length());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setLabel(Label label)
            throws AbstractTfgException {
        // The superclass stores the label first, because setLock and setAction read it back
        // through getLabel.
        super.setLabel(label);
        
        // Get the Lock and action and make sure the action
        // actually exists, when the label has both parts.
        if (getLabel().numberOfParts() >= 3) {
            // The Lock is assumed to be the first argument
            setLock();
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
        // The new node has to find a lock with the same name in the target graph. If the target
        // has none, the copy throws.
        LockNode newNode = (LockNode) super.copy(copyTo);
        
        // Get the new Lock to reference
        if (getLock() != null) {
            // The lock is resolved by name rather than by sharing the reference, so the copy
            // points at the target graph's own Lock.
            newNode.setLock(getLock().getName());
        }
        
        // The action, and the flag on the next line, are copied as-is, without re-reading the
        // label.
        newNode.setAction(getAction());
        
        newNode.setWasNotifyAll(getWasNotifyAll());
        
        return newNode;
    }
}
