package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Record;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A <code>LockInfo</code> represents lock information on a single <code>BIR</code> lock.
 * That is, a <code>Lock</code> is specified via <code>getLock</code>.  Given this lock,
 * the owner of this lock is represented by its owner set... specified via <code>getOwnerSet</code>.
 * In addition, the re-entraceability of the lock is indicated by <code>isReentrant</code>,
 * the redundency count is returned by <code>getReentrantCount</code>, the waiters for the lock
 * is given by <code>getWaitSet</code>, and the notifiers for the lock is given by
 * <code>getNotificationSet</code>.  These lock behaviors are incorporated
 * into a <code>LockInfoTable</code>, which owns a <code>Lock</code> to <code>LockInfo</code>
 * relationship.
 */
public class LockInfo {
    private LockInfoTable lockInfoTable_;         // The lock info table that owns this lock info.
    private Record        lock_;                  // The lock.
    private Set           ownerSet_;              // The owner set.
    private int           reentrantCount_;        // The reentrant count.
    private Set           waitSet_;               // The wait set.
    private Set           notificationSet_;       // The notification set.
    
    // Constructors.
    /**
     * Creates a <code>LockInfo</code> relative to the given lock info table
     * and lock.  Note that the owner and wait sets are initially empty, 
     * the reentrant count is zero, and there are no notifiers.
     *
     * @param lockInfoTable the lock info table that owns this lock info.
     * @param lock the lock that is associated with this lock info.
     */
    public LockInfo (LockInfoTable lockInfoTable, Record lock) {
        lockInfoTable_ = lockInfoTable;
        lock_          = lock;
        // Insertion-ordered sets keep the order in which threads were first seen, so printed sets
        // and the copies handed out repeat the same order on every run.
        ownerSet_       = new LinkedHashSet ();
        reentrantCount_ = 0;
        waitSet_        = new LinkedHashSet ();
        notificationSet_ = new LinkedHashSet ();        
    } // end of LockInfo (LockInfoTable, Lock)

        
    // Accessors.    
    /**
     * Returns the lock info table that owns this lock info.
     *
     * @return the lock info table that owns this lock info.
     */    
    public LockInfoTable getLockInfoTable () {
        return lockInfoTable_;
    } // end of getLockInfoTable ()
    
    /**
     * Gets the lock that is stored by this <code>LockInfo</code>.
     *
     * @return the lock that is summarized by this <code>LockInfo</code>.
     */    
    public Record getLock () {
        return lock_;    
    } // end of getLock ()
    
    /**
     * Adds the given owner to this lock info.
     *
     * @param owner the owner to add to the owner set.
     */        
    protected void addOwner (BirThread owner) {
        ownerSet_.add (owner);    
    } // end of addOwner (BirThread)
    
    /**
     * Adds the given set of owners to the owner set.
     *
     * @param owners the owners to add to the owner set.
     */        
    protected void addOwners (Set owners) {
        ownerSet_.addAll (owners);          
    } // end of addOwners (Set)
    
    /**
     * Indicates whether or not the given thread is an owner of this lock.
     *
     * @param thread indicate if the given thread is an owner.
     *
     * @return <code>true</code> if the given thread is an owner of this lock; <code>false</code>
     * otherwise.
     */
    public boolean isOwner (BirThread thread) {
        return ownerSet_.contains (thread);
    } // end of isOwner (BirThread)    
    
    /**
     * Gets the owner set of the lock.
     *
     * @return the owner set of the lock.
     */
    public Set getOwnerSet () {
        // A fresh copy is returned, so callers can change it without touching this lock info; only
        // the protected add methods grow the owner set.
        return new LinkedHashSet (ownerSet_);
    } // end of getOwnerSet ()
    
    /**
     * Gets the owner set type for this lock info.
     *
     * @param lockName the name of the lock that corresponds to this <code>lockInfo</code>.
     *
     * @return the owner set type for this lock info.
     */
    public OwnerSet getOwnerSetType (String lockName) {
        SortedSet        owners;     // The owners.
        OwnerSet ownerSetType;       // The owner set type.
        Iterator         ownersItr;  // Needed for iterating over owners.
        BirThread        currentOwner; // For the current owner.
        
        // A TreeSet sorts the owner names, so the same owners give the same OwnerSet whatever
        // order they were found in. Threads that share a name collapse into one entry.
        owners = new TreeSet ();
        ownerSetType = null;
        
        // Gather up the owners.
        ownersItr = ownerSet_.iterator ();
        // When no thread was recorded as an owner, the name set stays empty and an OwnerSet is
        // still built; it is never null.
        while (ownersItr.hasNext ()) {
            currentOwner = (BirThread) ownersItr.next ();
            owners.add (currentOwner.getName ());
        } //end while
        
        // Now build the owner set type.
        ownerSetType = new OwnerSet (lockName, owners);
        
        return ownerSetType;
    } // end of getOwnerSetType (String)
    
    
    /**
     * Gets the reentrant count value for this <code>LockInfo</code>.  The reentrant count is 
     * only valid if it is not less than 2.  This validity is cheked for via the 
     * <code>isReentrant</code> method.
     *
     * @return the current reentrant count.
     */
    public int getReentrantCount () {
        // The raw maximum is returned even when it is below 2; callers that need a meaningful
        // count should check isReentrant first.
        return reentrantCount_;
    } // end of getReentrantCount ()
    
    /**
     * Gets the reentrant count type for this lock info.
     *
     * @param lockName the name of the lock that corresponds to this <code>lockInfo</code>.
     *
     * @return the reentrant count type for this lock info.  Note that if the lock is not re-entrant, 
     * then this method returns null.
     */
    public ReentrantCount getReentrantCountType (String lockName) {
        ReentrantCount reentrantCountType;  // The reentrant count type.
        
        reentrantCountType = null;
    
        // Counts of 0 or 1 mean a single hold, so no ReentrantCount is built and null is returned.
        if (isReentrant ()) {
            reentrantCountType = new ReentrantCount (true, lockName, getReentrantCount ());    
        } // end if
    
        
        return reentrantCountType;
    } // end of getReentrantCountType (String)
    
    /**
     * Sets the re-entrant count for the lock associated with this <code>LockInfo</code>.  Note
     * that if the small int means that the lock is not re-entrant, then that does not
     * mean that re-entrance count should be decreased.
     *
     * @param reentrantCount the re-entrant count to use.
     */
    public void setReentrantCount (int reentrantCount) {
        // The count only ever grows: it keeps the largest nesting depth seen on any path. For
        // example, calls with 3 and then 1 leave it at 3.
        reentrantCount_ = Math.max (reentrantCount_, reentrantCount);    
    } // end of setReentrantCount (int)
    
    /**
     * Indicates whether or not the lock associated with this <code>LockInfo</code>
     * is re-entrant.
     *
     * @return true if the lock associated with this <code>LockInfo</code>
     * is re-entrant; false otherwise.
     */
    public boolean isReentrant () {
        // A count of 2 is the first that means the lock was taken again while already held.
        if (reentrantCount_ >= 2) {
            return true;  
        } // end if
        return false;
    } // end of isReentrant ()
    
    /**
     * Adds the given thread to the wait set.
     *
     * @param waiter the thread to add to the wait set.
     */
    protected void addWaiter (BirThread waiter) {
        waitSet_.add (waiter);
    } // end of addWaiter (BirThread)

    /**
     * Adds the given set of threads to the wait set.
     *
     * @param waiters the set of threads to add to the wait set.
     */        
    protected void addWaiters (Set waiters) {
        waitSet_.addAll (waiters);          
    } // end of addWaiters (Set)
    
    /**
     * Indicates whether or not the given thread is a waiter on this lock.
     *
     * @param thread indicate if the given thread is a waiter.
     *
     * @return <code>true</code> if the given thread is a waiter on this lock; 
     * <code>false</code> otherwise.
     */
    public boolean isWaiter (BirThread thread) {
        return waitSet_.contains (thread);
    } // end of isWaiter (BirThread)  
    
    /**
     * Gets the wait set of the lock.
     *
     * @return the wait set of the lock.
     */
    public Set getWaitSet () {
        // A copy, as with the owner set, so callers cannot add waiters behind this object's back.
        return new LinkedHashSet (waitSet_);
    } // end of getWaitSet ()               
    
    /**
     * Adds the given thread to the notifier set.
     *
     * @param notifier the thread to add to the notifier set.
     */
    protected void addNotifier (BirThread notifier) {
        notificationSet_.add (notifier);
    } // end of addNotifier (BirThread)

    /**
     * Adds the given set of threads to the notifier set.
     *
     * @param notifiers the set of threads to add to the notifier set.
     */        
    protected void addNotifiers (Set notifiers) {
        notificationSet_.addAll (notifiers);          
    } // end of addNotifiers (Set)
    
    /**
     * Indicates whether or not the given thread is a notifier relative to this
     * lock.
     *
     * @param thread indicate if the given thread is a notifier.
     *
     * @return <code>true</code> if the given thread is a notifier relative to this
     * lock; <code>false</code> otherwise.
     */
    public boolean isNotifier (BirThread thread) {
        return notificationSet_.contains (thread);        
    } // end of isNotifier (BirThread)  
    
    /**
     * Gets the notification set of the lock.
     *
     * @return the notification set of the lock.
     */
    public Set getNotificationSet () {
        // A copy, as with the owner and wait sets.
        return new LinkedHashSet (notificationSet_);           
    } // end of getNotificationSet ()                           
    
    /**
     * Indicates whether or not this lock has threads that are either waiting to be
     * notified or waiting to re-acquire the lock.
     *
     * @return <code>true</code> if this lock has threads that are either waiting to be
     * notified or waiting to re-acquire the lock; <code>false</code> otherwise.
     */
    public boolean isWaiting () {
        // Notifiers count here as well as waiters, so a lock that was only ever notified on still
        // reports true.
        if ((notificationSet_.size () > 0) || (waitSet_.size () > 0)) {
            return true;
        } // end if

        return false;          
    } // end of isWaiting ()
    
    /**
     * Indicates whether or not <code>Object</code>, <code>other</code>, is 
     * equal to this <code>LockInfo</code>.  Two lock infos are equal, if they
     * have the same lock, reentrant count, owner set, wait set and notification set.
     *
     * @param other <code>Object</code> to be tested for equality with this
     * <code>LockInfo</code>.
     *
     * @return true if <code>Object</code>, <code>other</code>, is equal to 
     * this <code>LockInfo</code>; false otherwise.
     */
    public boolean equals (Object other) {
        LockInfo otherLockInfo;

        // Special cases.  Return false immediately.
        if (other == null) {
            return false;    
        } // end if 

        if (other == this) {
            return true;    
        } // end if

        if (!(other instanceof LockInfo)) {
            return false;
        } // end if

        otherLockInfo = (LockInfo) other;

        // Check to see if all the fields are equal.
        if (!getLock ().equals (otherLockInfo.getLock ())) {
            return false;    
        } // end if
        
        if (getReentrantCount () != otherLockInfo.getReentrantCount ()) {
            return false;    
        } // end if
        
        // Each getter returns a fresh copy; the comparison is by contents, so insertion order does
        // not matter.
        if (!getOwnerSet ().equals (otherLockInfo.getOwnerSet ())) {
            return false;    
        } // end if
        
        if (!getWaitSet ().equals (otherLockInfo.getWaitSet ())) {
            return false;    
        } // end if
        
        if (!getNotificationSet ().equals (otherLockInfo.getNotificationSet ())) {
            return false;    
        } // end if

        return true;
    } // end of equals (Object)                                         

    /**
     * Returns a textual representation of the lock state of this lock info.
     *
     * @return a textual representation of the lock state of this lock info.
     */
    public String toString () {
        // Built from the accessors, so the sets printed here are the same copies callers would
        // receive.
        String toReturn;  // The textual representation.
        
        toReturn = new StringBuilder ("Lock: ").append (getLock ()).append 
        (", OwnerSet: ").append (getOwnerSet ()).append 
        (", ReentrantCount: ").append (getReentrantCount ()).append 
        (", WaitSet: ").append (getWaitSet ()).append 
        (", NotificationSet: ").append (getNotificationSet ()).toString ();
        

        return toReturn;
    } // end of toString ()
} // end of class LockInfo
