package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.ActionVector;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Collection;
import edu.ellavo.cis.bandera.bir.Field;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.Lock;
import edu.ellavo.cis.bandera.bir.LockAction;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.RecordExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.ThreadVector;
import edu.ellavo.cis.bandera.bir.TransVector;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A <code>LockInfoTable</code> represents the lock information for a 
 * <code>BIR</code> <code>Bext</code> system.  The lock information is
 * represented in terms of an association between a <code>Lock</code>
 * to a <code>LockInfo</code>.  The locks that are in a <code>BIR</code>
 * <code>Bext</code> system for a given <code>Lock</code> are represented
 * via <code>LockLit</code>s. That is, an integer based array of <code>Lock</code>s
 * has an array index relative to each <code>LocLit</code>.
 */
public class LockInfoTable {    
    /**
     * All three maps are keyed or valued by lock Records, but lockToLockLits_ and lockToLockInfo_
     * are keyed by the Record's type id, so records with the same type id share one entry.
     */
    private Map lockLitNameToLock_;   // A mapping from a lock name to a lock.    
    /**
     * Each set value is insertion-ordered and holds one LockLit per object instance that carries
     * this lock.
     */
    private Map lockToLockLits_;      // A mapping from a lock to its lock lits.
    private Map lockToLockInfo_;      // A mapping from a lock to its lock info.
    
    // Trace flag.
    public static final boolean trace = false;
    
    // Constructors    
    /**
     * Creates an empty lock info table.
     */
    protected LockInfoTable () {
        lockLitNameToLock_ = new LinkedHashMap ();
        lockToLockLits_ = new LinkedHashMap ();
        lockToLockInfo_ = new LinkedHashMap ();
    } // end of LockInfoTable ()
    
    /**
     * Creates a lock info table filled in from the given system.
     *
     * @param system the BIR system to derive the lock info table for.
     */
    protected LockInfoTable (Bext system) {
        // First create an empty lock info table.
        this ();
                    
        // Now, fill in the lock info relative to the given system.
        build (system);    
    } // end of LockInfoTable (BirSystem)
    
    // Helper methods.
    private void processLockAction (LockNode currentLockNode,
    LockAction currentLockAction, LockNode nextLockNode) {
        // Facts found from one lock action are collected in these local sets first and merged into
        // the LockInfo in one step at the end.
        BirThread   currentThread;        // The current thread.
        Record currentLockType;        // The current lock type.
        Set currentOwners;        // The current owners.
        boolean     currentReentrantCountChanged; //Determines if the reentrant count needs to be modified.
        Set currentWaiters;       // The current waiters.
        Set currentNotifiers;     // The current notifiers.
        Record currentSubtype;     // The current subtype.
        LockInfo    currentSubtypeInfo; // The current subtype information.
        int         currentReentrantCount;    // The current reentrant count.
        
                            // Context Information.                
        currentThread = currentLockNode.getThread ();
        // The lock's Record type is read from the action's lock expression; this Record is the key
        // used later to look up the LockInfo.
        currentLockType = getLock (currentLockAction);
        
                            // Needed State Variables.
        currentOwners = new LinkedHashSet ();
        currentReentrantCountChanged = false;
        currentWaiters = new LinkedHashSet ();
        currentNotifiers = new LinkedHashSet ();
        
        trace (new StringBuilder ("\t\t\tCurrentLockType: ").append (currentLockType).toString ());
        
        // Handle acquire and release.
        if (currentLockAction.isLock () || currentLockAction.isUnwait ()) {
            // Acquire.
            trace ("\t\t\t\tAcquire");
            // The next node's lock state is updated before the reentrant count is read from it
            // below, so the count includes this acquire.
            nextLockNode.acquire (currentLockAction);
             
            // Now, adjust the lock information.
            currentOwners.add (currentThread);
            
            // Re-entrant information.      
            currentReentrantCountChanged = true;
        } else if (currentLockAction.isNotify () || currentLockAction.isNotifyAll ()) {
            // Notification            
            trace ("\t\t\t\tNotification");
            nextLockNode.notification (currentLockAction);
            // An error here is only traced; the node carries the error flag, and build skips the
            // node when it is taken off the worklist.
            if (nextLockNode.getError ()) {
                trace ("\t\t\t\t\tIllegalMonitorStateException");    
            } // end if
            
            // Now, adjust the lock information.
            currentOwners.add (currentThread);
            
            // Specify the notifier.
            currentNotifiers.add (currentThread);
        } else if (currentLockAction.isUnlock () || currentLockAction.isWait ()) {
            // Release            
            trace ("\t\t\t\tRelease");
            nextLockNode.release (currentLockAction);
            if (nextLockNode.getError ()) {
                trace ("\t\t\t\t\tIllegalMonitorStateException");    
            } // end if
            
            // Now, adjust the lock information.
            currentOwners.add (currentThread);
           
            // Specify the waiter.
            if (currentLockAction.isWait ()) {
                currentWaiters.add (currentThread);    
            } // end if   
        } else if (currentLockAction.isLockAction (BextConstants.WAITING)) {
                // Nothing to record for this lock action.
        } else {
            // Currently unsupported.
           throw new IllegalArgumentException (
                new StringBuilder ("LockAction, ").append (currentLockAction).append 
                (", is not supported.").toString ());
        } // end if else if
        
        trace (new StringBuilder ("\t\t\tCurrentOwners: ").append (currentOwners).toString ());
        trace (new StringBuilder ("\t\t\tCurrentWaiters: ").append (currentWaiters).toString ());
        trace (new StringBuilder ("\t\t\tCurrentNotification: ").append (currentNotifiers).toString ());
        trace (new StringBuilder ("\t\t\tNextLockTypeNode': ").append (nextLockNode).toString ());
        trace (new StringBuilder ("\t\t\tNextHashCode': ").append (nextLockNode.hashCode ()).toString ());
                
        // Now enter the current owners, waiters and notifiers.
        if ((currentOwners.size () > 0) || (currentWaiters.size () > 0) || (currentNotifiers.size () > 0)) {
            currentSubtype = currentLockType;
            // This assumes build registered a LockInfo for this record type. A lock type found
            // only through an action, and never among the global variables, would give null here.
            currentSubtypeInfo = getLockInfo (currentSubtype);
            trace (new StringBuilder ("\t\t\t\tCurrentSubtypeInfo: ").append (currentSubtypeInfo).toString ());
                    
            currentSubtypeInfo.addOwners (currentOwners);
                    
            // Change lock reentrance information.
            if (currentReentrantCountChanged) {
                currentReentrantCount = nextLockNode.getReentrantCount (currentSubtype);
                trace (new StringBuilder ("\t\t\t\tCurrentReentrantCount: ").append 
                        (currentReentrantCount).toString ());
                // setReentrantCount keeps the maximum, so a lower depth on a later path never
                // lowers the recorded value.
                currentSubtypeInfo.setReentrantCount (currentReentrantCount);
            } // end if
                
            // Specify the waiter.
            currentSubtypeInfo.addWaiters (currentWaiters);
                
            // Specify the notifier.
            currentSubtypeInfo.addNotifiers (currentNotifiers);
            trace (new StringBuilder ("\t\t\t\tCurrentSubtypeInfo': ").append (currentSubtypeInfo).toString ());        
        } // end if 
    } // end of processLockAction (LockNode, LockAction>
    
    // Building methods.    
    private void build (Bext system) {        
        StateVarVector allGlobalVars;      // The global variables.
        StateVar currentGlobalVar;      // The current global variable.
        Type    currentType;            // The current type.
        Collection currentCollection;      // The current collection.
        Record currentRecord;      // The current record.
        Field   currentLock;            // The current lock.
        ThreadVector allThreads;                 // The threads.
        Set         allOwners;                   // All the owners of the lock.
        BirThread   currentThread;               // The current thread.
        LockNodeWorklist worklist;       // Worklist of interesting locaiton nodes.
        LockNode    currentLockNode;     // The current lock-location node to process.
        Location    currentLocation;     // The current Bir Location.        
        TransVector currentOutTransVector;     // The current Bir TransVector.
        LockInfo    currentLockInfo;     // The current LockInfo.
        Iterator    currentLockInfoItr;  // Used to iterate through lock info map...    
        
        
        // The null argument is taken to return the global state variables; only globals are
        // scanned for lock-bearing records.
        allGlobalVars = system.getTransSystem ().getLocalStateVars (null);
        for (int i = 0; i < allGlobalVars.size (); i ++) {
            currentGlobalVar = allGlobalVars.elementAt (i);            
            currentType = currentGlobalVar.getType ();
            // For a collection of records, one lock literal is made per element. For example, a
            // size of 3 gives the indices 0, 1 and 2.
            if (currentType instanceof Collection) {
                // Top-level.
                currentCollection = (Collection) currentType;
                currentType = currentCollection.getBaseType ();            
                if (currentType instanceof Record) {
                    currentRecord = (Record) currentType;
                    // Only the first Lock field of the record is used; a record with no Lock field
                    // adds nothing.
                    currentLock = getLock (currentRecord);
                    if (currentLock != null) {
                        // A LockInfo for a record type that is seen again replaces the earlier one
                        // under the same type id. That is harmless here because no actions have
                        // been processed yet.
                        addLockInfo (new LockInfo (this, currentRecord));
                                // Add the lock literals for each object that is locked.    
                        for (int j = 0; j < currentCollection.getSize ().getValue (); j ++) {
                            addLockLit (currentRecord, new LockLit (currentGlobalVar, j, currentLock));                    
                        } // end for
                    } // end if
                } // end if
            } else  if (currentType instanceof Record) {
                    currentRecord = (Record) currentType;
                    currentLock = getLock (currentRecord);
                    if (currentLock != null) {
                        addLockInfo (new LockInfo (this, currentRecord));
                        addLockLit (currentRecord, new LockLit (currentGlobalVar, LockLit.NO_INDEX, currentLock));                    
                    } // end if
            } // end if else
        } // end for        

        allThreads = system.getTransSystem ().getThreads ();
                // Every thread is collected here, so locks that no thread was seen to own can
                // later be given all threads as possible owners.
                allOwners = new LinkedHashSet ();
		for (int i = 0; i < allThreads.size (); i ++) {	           		    
			currentThread = allThreads.elementAt (i);
			// Each thread gets its own worklist, so lock nodes are never shared between threads.
			worklist = new LockNodeWorklist ();
                        trace (new StringBuilder ("CurrentThread: ").append (currentThread).toString ());
                            
                            // The thread can be an owner if no locks have locked by the thread.             
                            allOwners.add (currentThread);
                            
					// Create the first LockNode in order to begin the process.
			currentLockNode = new LockNode (this, currentThread.getStartLoc ());
			worklist.addLockNode (currentLockNode);			
			while (!worklist.isEmpty ()) {
				// Termination depends on the worklist dropping nodes it has already seen, which
				// relies on LockNode equality; loops in the control flow would otherwise never
				// end.
				currentLockNode = worklist.removeLockNode ();
				currentLocation = currentLockNode.getLocation ();
				currentOutTransVector = currentLocation.getOutTrans ();					
                                trace (new StringBuilder ("\tCurrentLockNode: ").append (currentLockNode).toString ());
                                trace (new StringBuilder ("\tCurrentHashCode: ").append (currentLockNode.hashCode ()).toString ());
                                    
                                // Don't process if there are errors to be reported.
                                if (currentLockNode.getError ()) {
                                    continue;
                                } // end if	
                                    
					// Process each of the out-going transitions.
				for (int j = 0; j < currentOutTransVector.size (); j ++) {
					Transformation currentOutTrans;    // The current out-going transformation.
					Location         nextLocation;     // The location that can be reached via this transformation.
					LockNode         nextLockNode;     // The lock node that can be reached via this transformation.
					ActionVector     currentActions;   // Current actions to process.
					Action           currentAction;    // Current action to process.
					LockAction          currentLockAction;
                                
							// Process the current transitions.
					currentOutTrans = currentOutTransVector.elementAt (j);
					currentActions = currentOutTrans.getActions ();
                                        nextLocation = currentOutTrans.getToLoc ();
                                            
							// Create the next lock node.
					nextLockNode = new LockNode (this, nextLocation,
                                            currentLockNode.getLockStmts (), currentLockNode.getWaitStmt ());
                                        trace (new StringBuilder ("\t\tCurrentOutTrans: ").append (currentOutTrans).toString ());
                                        trace (new StringBuilder ("\t\t\tNextLockNode: ").append (nextLockNode).toString ());
                                        
							// Process each action.
					for (int k = 0; k < currentActions.size (); k ++) {
						currentAction = currentActions.elementAt (k); 
                                                trace (new StringBuilder ("\t\t\t\tCurrentAction: ").append (currentAction).toString ());
                                        
									// Adjust the lock nodes accordingly.						
                                                if (currentAction instanceof LockAction) {
                                                    currentLockAction = (LockAction) currentAction;
                                                    processLockAction (currentLockNode, currentLockAction, nextLockNode);
                                                } // end if
					} // end for
                                        
                                        // Add the next lock node.
					worklist.addLockNode (nextLockNode);
				} // end for
			} // end while            
		} // end for
                

        // Now adjust all the locks that have no owners.        
        currentLockInfoItr = getLockInfo ().iterator ();
        while (currentLockInfoItr.hasNext ()) {
            currentLockInfo = (LockInfo) currentLockInfoItr.next ();
            
            // Was there an owner for the lock type?
            if (currentLockInfo.getOwnerSet ().isEmpty ()) {
                // Return the set of all owners to this lock.
                currentLockInfo.addOwners (allOwners);   
            } // end if
        } // end while      
    } // end of build (BirSystem)
    
    /**
     * Adds the given lock lit to <code>Lock</code>, <code>lock</code>.  Note
     * that lock that appears in the lock lit also must be considered relative
     * to <code>lock</code>.
     *
     * @param lock the lock to which the lock lit is to be associated.
     * @param lockLit the lock lit to add of the given lock.
     */
    protected void addLockLit (Record lock, LockLit lockLit) {
        Set lockLits;   // The current lock lits for the given lock.                
        
        // The set is created on first use; the map keeps a reference to it, so the add below
        // updates the stored set directly.
        lockLits = getLockLits (lock);
        if (lockLits == null) {
            lockLits = new LinkedHashSet ();
            lockToLockLits_.put (lock.getTypeId (), lockLits);    
        } // end if
        lockLits.add (lockLit);  
        
                    // Associate the lock lit's name to the given lock.
        lockLitNameToLock_.put (lockLit.getName (), lock);        
    } // end of addLockLit (Lock, LockLit)
            
    /**
     * Gets the set of lock lits that are associated to <code>Lock</code>, <code>lock</code>.
     *
     * @param lock get the lock lits of this lock.
     *
     * @return the lock lits of <code>Lock</code>, <code>lock</code>; <code>null</code>
     * if not lock lits can be found.
     */
    protected Set getLockLits (Record lock) {
        Set         lockLits;       // Return the lock literals for the given lock.
        
        lockLits = (Set) lockToLockLits_.get (lock.getTypeId ());
        return lockLits;        
    } // end of getLockLits (Lock)
    
    /**
     * This returns the live key set, not a copy, so changes made through it reach the table.
     */
    public Set getLockNames () {
        return lockLitNameToLock_.keySet ();    
    } // end of getLockNames ()
    
    /**
     * Adds <code>LockInfo</code>, <code>lockInfo</code>, to this 
     * lock info table.
     *
     * @param lockInfo the lock info to add.
     */
    protected void addLockInfo (LockInfo lockInfo) {
        // Keyed by type id, so a later LockInfo for the same type replaces the earlier one.
        lockToLockInfo_.put (lockInfo.getLock ().getTypeId (), lockInfo);          
    } // end of addLockInfo (LockInfo)
    /**
     * Gets the lock info that is associated with the given lock lit.
     *
     * @param lockLit the lock lit to get lock info for.
     *
     * @return the lock info assocaited with the given lock lit.
     */
    public LockInfo getLockInfo (LockLit lockLit) {
        return getLockInfo (lockLit.getName ());
    } // end of getLockInfo (LockLit)    
    
    /**
     * Gets the lock info that is associated with the given lock lit name.
     *
     * @param lockLitName the name of the lock lit to get lock info for.
     *
     * @return the lock info assocaited with the given lock lit name.
     */
    public LockInfo getLockInfo (String lockLitName) {
        LockInfo toReturn;      // The lock info to return.
        
        // An unknown name gives null from the map, and getLockInfo(Record) then throws
        // IllegalArgumentException.
        toReturn = getLockInfo ((Record) lockLitNameToLock_.get (lockLitName));        
        return toReturn;
    } // end of getLockInfo (String)
    
    /**
     * Gets the lock info that is associated with the given lock.
     *
     * @param lock the lock to get the lock info for.
     *
     * @return the lock info assocaited with the given lock.
     */
    public LockInfo getLockInfo (Record lock) {
        LockInfo toReturn;      // The lock info to return.
                
        if (lock == null) {
            throw new IllegalArgumentException ("The given lock must be non-null.");
        } // end if
        
        // Returns null for a lock type that was never registered.
        toReturn = (LockInfo) lockToLockInfo_.get (lock.getTypeId ());
        return toReturn;    
    } // end of getLockInfo (Lock)    
    
    /**
     * Gets the <code>Collection</code> of lock infos in this <code>LockInfoTable</code>.
     *
     * @return the <code>Collection</code> of lock infos in this <code>LockInfoTable</code>.
     */
    public java.util.Collection getLockInfo () {
        // A copy in insertion order, so callers can iterate over it while the table changes.
        return new LinkedHashSet (lockToLockInfo_.values ());
    } // end of getLockInfo ()
    
                                                   
    private Field getLock (Record recordType) {
        List        allFields;          // The fields for the record type.
        Field       currentField;       // The current field.
        Field       lock;               // The lock.
        
        // Locate the Lock in the record type.
        allFields = recordType.getFields ();
        lock = null;
        for (int i = 0; i < allFields.size (); i ++) {
            currentField = (Field) allFields.get (i);
            // The first field of Lock type wins; any later Lock fields in the same record are
            // ignored.
            if (currentField.getType () instanceof Lock) {
                lock = currentField;
                break;
            } // end if
        } // end for
        
        return lock;
    } // end of getLock (Record)
            
    private boolean hasLock (Record recordType) {
        if (getLock (recordType) != null) {
            return true;    
        } // end if
        
        return false;
    } // end of hasLock (Record)
    
    /**
     * Gets the reentrant count type for this lock info table.
     *
     * @param thread the thread to get the reentrant count type for.
     *
     * @return the reentrant count type for this lock info table.  Note that if the
     * lock lit is not re-entrant, then this method returns null.
     */
    public ReentrantCount getReentrantCountType (BirThread thread) {
        ReentrantCount reentrantCountType;  // The reentrant count type.
        ReentrantCount currentReentrantCountType;  // The reentrant count type.  
        Iterator lockInfoItr;  // Used to iterate through lock infos.
        LockInfo currentLockInfo;  // The current lock info.   
        
        reentrantCountType = null;
    
        // Iterate through each of the lock infos and locate the largest reentrant count type
        lockInfoItr = getLockInfo ().iterator ();
        while (lockInfoItr.hasNext ()) {
            currentLockInfo = (LockInfo) lockInfoItr.next ();
            // Only locks on which the thread is a waiter are counted, and only when they are
            // reentrant.
            if (currentLockInfo.isReentrant () && currentLockInfo.isWaiter (thread)) {
                // The name passed here is replaced below, so only the count is kept from this
                // object.
                currentReentrantCountType = currentLockInfo.getReentrantCountType ("dummyLockName");
                    
                // Is this the largest count so far?
                if ((reentrantCountType == null) ||
                 (reentrantCountType.getMaxVal ().getValue () < currentReentrantCountType.getMaxVal ().getValue ())) {
                    reentrantCountType = currentReentrantCountType;
                } // end if
            } // end if    
        } // end while
        
        if (reentrantCountType != null) {
            // Change the name.
            reentrantCountType = new ReentrantCount (false, thread.getName (), reentrantCountType.getMaxVal ().getValue ());
        } // end if
        
        return reentrantCountType;
    } // end of getReentrantCountType (BirThread)
    
    /**
     * Gets the waiting set type for this lock info table.
     *
     * @param thread the thread to get the waiting set type for.
     *
     * @return the waiting set type for this lock info table.  Note that if no 
     * thread is not waiting on a lock literal, then this method returns 
     * <code>null</code>.
     */
    public WaitingSet getWaitingSetType (BirThread thread) {
        SortedSet         locks;       // The locks in the wait.
        WaitingSet waitingSetType;       // The waiting set type.
        Iterator          lockInfoItr; // Used to iterate over the lock infos.
        LockInfo          currentLockInfo; // The current lock info;
        Record currentLock; // The current lock.
        Iterator          lockLitsItr; // Used to iterate the lock lits.
        LockLit           currentLockLit; // The current lock lit.  
        
        locks = new TreeSet ();        
        waitingSetType = null;
        
        lockInfoItr = getLockInfo ().iterator ();
        while (lockInfoItr.hasNext ()) {
            currentLockInfo = (LockInfo) lockInfoItr.next ();            
            currentLock = currentLockInfo.getLock ();
                    
            if (currentLockInfo.isWaiter (thread)) {
                    // Have to get the lock lits out for the Lock.
                    lockLitsItr = getLockLits (currentLock).iterator ();
                    while (lockLitsItr.hasNext ()) {
                        currentLockLit = (LockLit) lockLitsItr.next ();
                        locks.add (currentLockLit.getName ());
                    } // end while                            
            } // end if
        } // end while
        
        // When the thread waits on nothing, null is returned rather than an empty set.
        if (locks.size () > 0) {
            waitingSetType = new WaitingSet (thread.getName (), locks);
        } // end if
                
        return waitingSetType;
    } // end of getWaitingSetType (BirThread)
    
    /**
     * Indicates whether or not this <code>LockInfoTable</code>
     * is empty.  That is, there were no locks found.
     *
     * @return <code>true</code> if this <code>LockInfoTable</code>
     * is empty; <code>false</code> otherwise.
     */
    public boolean isEmpty () {
        return lockToLockInfo_.isEmpty ();    
    } // end of isEmpty ()
    
    /**
     * Returns a <code>String</code> representation of this <code>LockInfoTable</code>.
     *
     * @return a <code>String</code> representation of this <code>LockInfoTable</code>.
     */
    public String toString () {
        String toReturn; // The string representation to be returned.
        
        toReturn = new StringBuilder ("LockToLockLits: ").append 
        (lockToLockLits_).append (", LockToLockInfo: ").append 
        (lockToLockInfo_).toString ();        
        
        return toReturn;
    } // end of toString ()    
       
    public static Record getLock (LockAction lockAction) {
        // Get the lock expression associated with the lock action.
        RecordExpr lockExpr = (RecordExpr) lockAction.getLockExpr ();
        // The record expression's type is taken, not the record instance, so all objects of one
        // type map to the same lock.
        return (Record) lockExpr.getRecord ().getType ();
    }
    
    // Helper method.
    public static final void trace (Object what) {
        // trace is a compile-time constant, so the output is switched on only by changing the
        // constant.
        if (!trace) {
            return;
        } // end if
        
        System.out.println (what);    
    } // end of trace (Object)
    
    public static void main (String [] args) throws Exception {
        Bext          system;             // The system representing the BIR.
        LockInfoTable            lockInfoTable;      // The lock info table.
        LockInfo                 currentLockInfo;    // The current lock info.
        Iterator                 lockInfoItr;        // Used to iterate through the lock infos.
        ThreadVector             allThreads;         // The threads.
        BirThread                currentThread;      // The current thread.
        
                    // Initialize to null.
        system = null;
        lockInfoTable = null;
        // Expects exactly one argument, the persisted system file; any other count prints an error
        // and exits with status 1.
        if (args.length == 1) {            
            system = (Bext) Bext.readPersistent (args[0]);            
            lockInfoTable = new LockInfoTable (system);
            System.out.println (new StringBuilder ("LockInfoTable: ").append (lockInfoTable).toString ());
            
            lockInfoItr = lockInfoTable.getLockInfo ().iterator ();
            while (lockInfoItr.hasNext ()) {
                currentLockInfo = (LockInfo) lockInfoItr.next ();
                
                System.out.println (new StringBuilder ("LockInfo: ").append (currentLockInfo).toString ());
                System.out.println (new StringBuilder ("isReentrant: ").append (currentLockInfo.isReentrant ()).toString ());
                System.out.println (new StringBuilder ("isWaiting: ").append (currentLockInfo.isWaiting ()).toString ());
                System.out.println (new StringBuilder ("ownerSetType: ").append (
                         currentLockInfo.getOwnerSetType (currentLockInfo.getLock ().getName ())).toString ()); 
                System.out.println (new StringBuilder ("reentrantCountType: ").append (
                         currentLockInfo.getReentrantCountType (currentLockInfo.getLock ().getName ())).toString ());                                 
                
            } // end while
            
            allThreads = system.getTransSystem ().getThreads ();
            for (int i = 0; i < allThreads.size (); i ++) {
                currentThread = allThreads.elementAt (i);
                System.out.println (new StringBuilder ("CurrentThread: ").append (currentThread.getName ()).toString ());
                System.out.println (new StringBuilder ("CurrentReentrantType: ").append (
                             lockInfoTable.getReentrantCountType (currentThread)).toString ());
                System.out.println (new StringBuilder ("CurrentWaitingSetType: ").append (
                             lockInfoTable.getWaitingSetType (currentThread)).toString ());
            } // end for
            
        } else {
            System.err.println ("System must be provided!");
            System.exit (1);
        } // end if else    		
    } // end of main (String [])
} // end of class LockInfoTable
