package laser2.flavers.java.tfg;

import java.io.Serializable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.AbstractTfgException;

/**
 *
 *
 * Name: Lock
 *
 *
 * Purpose: To represent a lock.
 *
 *
 * Structure: This class represents a lock.  It contains a finite, non-zero
 *            size set of thread names representing threads which may own the
 *            lock.  It also contains a counter bounding the maximum
 *            reentrant count (which can be zero).  It also contains a
 *            finite set (possibly empty) of threads to be notified upon a
 *            notify() call or a notifyAll() call.  It also contains a finite
 *            size (possibly empty) set of thread names representing threads
 *            which are waiting on this lock.
 *            
 *
 * Generalization: None.
 *
 *
 * Aggregation:
 *
 **/
public class Lock implements Serializable {
  
  // The value from before hashCode was added, so Tfgs persisted then still read back.
  private static final long serialVersionUID = 2397870003445828848L;
  
  /** 
   * tfg_ ...
   * 
   * A pointer back to the TFG for this lock.
   */
  private JavaTfg tfg_;
  
  /**
   * ID_ ...
   * 
   * The ID for this lock.  The client must make sure that no other
   * locks on this thread have the same ID.  Becomes -1 
   * when this lock is destroyed.
   */
  private int ID_;
  
  /**
   * name_ ...
   * 
   * A name for this lock to make it easier for people to understand.
   * It is not required to be unique.
   */
  private String name_;
  
  /**
   * ownerSet_ ...
   *
   * A finite set of names of threads which own the lock.  It must
   * be non-null and cannot have size 0. A non-empty value is required
   * to signify "why this lock is here".  Each name must belong to a
   * thread in the Tfg.
   */
  private SortedSet ownerSet_;
 
  /**
   * maxReentrantCount_ ...
   *
   * The maximum reentrant count for this lock.  Put another way,
   * this is the maximum number of times that a thread named in
   * the ownerSet_ can successfully reenter the lock.  This value
   * must be non-negative.
   */
  private int maxReentrantCount_;
  
  /**
   * notificationSet_ ...
   *
   * A finite set of names of threads that have received
   * a notify() call.  This set may be empty and must be non-null.
   * Each name must belong to a thread in the Tfg.
   */
  private SortedSet notificationSet_;
  
  /**
   * waitSet_ ...
   *
   * A finite set of names of threads that have called wait() on this
   * lock.  This set may be empty and must be non-null.  Each name
   * must belong to a thread in the Tfg.
   */
  private SortedSet waitSet_;
  
  
  /**
   * Lock ...
   * 
   * Creates a new instance of this object.
   *
   * @param tfg
   * @param ID
   * @param name
   * @param ownerSet
   * @param maxReentrantCount
   * @param notificationSet
   * @param waitSet
   * @throws AbstractTfgException
   */
  protected Lock(JavaTfg tfg, int ID, String name, SortedSet ownerSet,
      int maxReentrantCount, SortedSet notificationSet,
      SortedSet waitSet) throws AbstractTfgException {
    // tfg_ is set first because checkThreadNames resolves names through getTfg().
    tfg_ = tfg;
    
    // At least one owner is required. The notification and wait sets may be empty but not null.
    if (ownerSet == null || ownerSet.isEmpty()) {
      throw new AbstractTfgException("Owner set must be non-null and non-empty.");
    }
    
    checkThreadNames(ownerSet);
    
    // Zero is allowed.
    if (maxReentrantCount < 0) {
      throw new AbstractTfgException(
          "Maximum reentrant count, " + maxReentrantCount + 
          ", must be greater than or equal to zero.");
    }
    
    if (notificationSet == null) {
      throw new AbstractTfgException(
          "Notification set must be non-null.");
    }
    
    checkThreadNames(notificationSet);
    
    if (waitSet == null) {
      throw new AbstractTfgException(
          "Wait set must be non-null.");
    }
    
    checkThreadNames(waitSet);
    
    // Uniqueness of the ID among locks is not checked here.
    ID_ = ID;
    name_ = name;
    
    // Defensive copies are made, so later changes to the caller's sets do not reach this lock. The
    // TreeSets sort names in natural String order.
    ownerSet_ = new TreeSet(ownerSet);
    maxReentrantCount_ = maxReentrantCount;
    notificationSet_ = new TreeSet(notificationSet);
    waitSet_ = new TreeSet(waitSet);
  }
  
  /**
   * checkThreadNames ...
   * 
   * A private utility method used by the constructor to check the
   * thread names.
   *
   * @param threadNames - The set of thread names to check for 
   *     validity.
   */
  private void checkThreadNames(SortedSet threadNames)
      throws AbstractTfgException {
    Iterator threadNamesItr = threadNames.iterator();
    JavaThread currentThread;
    String currentThreadName;
    
    while (threadNamesItr.hasNext()) {
      currentThreadName = (String)threadNamesItr.next();
      
      // A null result means no thread with that name exists in the Tfg.
      currentThread = (JavaThread)getTfg().getTask(currentThreadName);
      
      //We must make sure that the thread exists in this graph.
      if (currentThread == null) {
        throw new AbstractTfgException("Thread with name, " + 
                                       currentThreadName + 
                                       ", does not exist in Tfg with " +
                                       "name, " + tfg_.getName() + 
                                       ".");
      }
    } // elihw
  } //end checkThreadNames
  
  
  /**
   * getTfg ...
   * 
   * @return A refernece to the Tfg with which this lock
   *             is associated.
   */
  public JavaTfg getTfg() {
    return tfg_;
  }
  
  /**
   * getID ...
   *
   * @return The ID of this lock.
   */
  public int getID() {
    return ID_;
  }
  
  /**
   * Getter
   * @return A reference to the name of this lock.
   */
  public String getName() {
    return name_;
  }
  
  /**
   * getOwnerSet ...
   * 
   * Retrieves the set of threads which own this lock.
   * 
   * @return SortedSet - The set of thread names which 
   *     have an ownership claim to this lock.
   */
  public SortedSet getOwnerSet() {
    // A copy is returned, so callers cannot change the owner set.
    return(new TreeSet(ownerSet_));
  }
  
  /**
   * getMaxReentrantCount ...
   * 
   * Retrieves the maximum reentrant count.
   * 
   * @return The non-negative value representing the maximum reentrant
   *             count.
   */
  public int getMaxReentrantCount() {
    return maxReentrantCount_;
  }
  
  /**
   * getNotificationSet ...
   * 
   * Returns a sorted set containing the names
   * of threads for which notify() has been called.
   * 
   * @return SortedSet - A copy of the set of names of threads
   *     for which the notify() call has been made.
   */
  public SortedSet getNotificationSet() {
    return(new TreeSet(notificationSet_));
  }
  
  /**
   * getWaitSet ...
   * 
   * Returns a sorted set containing
   * the names of threads that have waited on this lock.
   * 
   * @return SortedSet - A copy of the set of names of threads that
   *         have called wait().
   */
  public SortedSet getWaitSet() {
    return(new TreeSet(waitSet_));
  }
  
  /**
   * isReentrant ...
   * 
   * This method indicates whether this lock is reentrant.
   * 
   * @return boolean - true if maxReentrantCount_ is
   *           greater than 1.
   */
  public boolean isReentrant() {
    // A count of 0 or 1 is not reentrant; only a count of 2 or more is. For example, a count of 2
    // returns true.
    if (maxReentrantCount_ > 1) {
      return(true);
    }
    
    return(false);
  } //end isReentrant
  
  /**
   * isWaiting ...
   * 
   * This method returns true if this locks has a
   * non-empty notification set or a non-empty wait set.
   *
   * @return boolean - true if this lock has a non-empty
   *     notification set or a non-empty wait set,
   *     false otherwise.
   */
  public boolean isWaiting() {
    if (notificationSet_.size() > 0 || waitSet_.size() > 0) {
      return(true);
    }
    
    return(false);
  } //end isWaiting
  
  
  /**
   * destroy ...
   * 
   * Used to allow the Java garbage collector to understand 
   * when this object can be destroyed.
   */
  protected void destroy() {
    // After destroy, getTfg returns null and getID returns -1.
    tfg_ = null;
    ID_ = -1;
    
    return;
  } //end destroy
  
  public String toDot() {
    // For example, name L, owners {a, b} and a count of 2 give: lock = "lock L ownerSet [a, b]
    // reentrantCount 2". The notification and wait sets are both printed when either one is
    // non-empty.
    String dot = "lock = \"lock " + getName() + " ownerSet " + getOwnerSet();
    
    if (this.isReentrant()) {
      dot += " reentrantCount " + getMaxReentrantCount();
    } //end if - reentrant
    
    if (this.isWaiting()) {
      dot += " notificationSet " + getNotificationSet();
      
      dot += " waitSet " + getWaitSet();
    }
    
    dot += "\"";
    
    return dot;
  } //end toDot
  
  /**
   *
   *
   * @return Returns true iff the argument obj is a Lock
   *         with the same ID, name, maximum reentrant count,
   *         owner set, notification set and wait set as the receiver.
   */
  public boolean equals(Object obj) {
    // The Tfg reference is not compared, so locks from different Tfgs with the same fields are
    // equal.
    if (obj == null) {
      return false;
    }
    
    if (obj == this) {
      return true;
    }
    
    if (!(obj instanceof Lock)) {
      return false;
    }
    
    Lock other = (Lock) obj;
    
    //Check the ID
    if (getID() != other.getID()) {
      return false;
    } //end if - ID
    
    //Check the name
    if (!getName().equals(other.getName())) {
      return false;
    } //end if - name
    
    //Check the reentrant count
    if (getMaxReentrantCount() != other.getMaxReentrantCount()) {
      return false;
    } //end if - reentrant count
    
    //Check the ownerSet
    if (!getOwnerSet().equals(other.getOwnerSet())) {
      return false;
    } //end if - ownerSet
    
    //Check the notification set
    if (!getNotificationSet().equals(other.getNotificationSet())) {
      return false;
    } //fi - notification set
    
    //Check the wait set
    if (!getWaitSet().equals(other.getWaitSet())) {
      return false;
    } //fi - wait set
    
    return true;
  } //end equals
  
  public int hashCode() {
    int result = getID();
    result = 31 * result + (getName() == null ? 0 : getName().hashCode());
    result = 31 * result + getMaxReentrantCount();
    result = 31 * result + ownerSet_.hashCode();
    result = 31 * result + notificationSet_.hashCode();
    result = 31 * result + waitSet_.hashCode();
    return result;
  } //end hashCode
  
  public String toString() {
    String toReturn = "Lock with name, " + getName() + ", and ID, " +
        getID() + ", with ownerSet, " + getOwnerSet();
    
    if (this.isReentrant()) {
      toReturn = toReturn + ", with maxReentrantCount, " + 
          getMaxReentrantCount();
    } //end if - reentrant
    
    if (this.isWaiting()) {
      toReturn = toReturn + ", with notificationSet, " + 
          getNotificationSet();
      
      toReturn = toReturn + ", with waitSet, " + getWaitSet();
    }
    
    return toReturn;
  } //end toString
} //end Lock
