package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Lock;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import laser2.alphabet.Label;
import laser2.flavers.java.bext.BextConstants;
import laser2.flavers.java.bext.LockInfo;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.tfg.LockNode;

/**
 * This class is essentially a container for a lock <code>OwnerSetPrimStoreLit</code>
 * and possibly a reentrant count <code>ReentrantCountPrimStoreLit</code>. It provides
 * some functions that operate on the objects it contains.
 *
 */
public class LockCompStoreLit extends AbstractCompStoreLit implements BextConstants {

  /* ****************************************************************************
   * CLASS FIELDS and PUBLIC FIELDS
   * ****************************************************************************/
  /** The component number for the lock */
  public static final int OWNER = 0;
  /** The component number for the reentrant lock. */
  public static final int REENTRANT_COUNT = 1;

  /* ****************************************************************************
   * PRIVATE FIELDS
   * ****************************************************************************/
  /** The lock information */
  private LockInfo lockInfo;

  /* ****************************************************************************
   * CONSTRUCTOR(S)
   * ****************************************************************************/
  /**
   * Creates a lock component store literal interface.
   * @param var the original Bandera state variable.
   * @param name the name of the object that this literal is used to represent.
   * @param lockType the type of the lock object.
   */
  public LockCompStoreLit(StateVar var, String name, Lock lockType) {
    // The lock information starts as null, so isReentrant and isWaiting answer from the lock type
    // until setLockInfo is called.
    super(var, name, lockType);
  }

  /* ****************************************************************************
   * GET(s) and SET(s) Functions
   * ****************************************************************************/

  /**
   * Returns the lock information.
   * @return the lock information.
   */
  public LockInfo getLockInfo() {
    return lockInfo;
  }
  
  /**
   * Sets the lock information.
   * @param lockInfo the new lock information.
   */
  protected void setLockInfo(LockInfo lockInfo) {
    this.lockInfo = lockInfo;
  }

  /**
   * Returns the type of the lock.
   * @return the type of the lock.
   */
  public Lock getLockType() {
    return (Lock)getType();
  }

  /**
   * Returns the owner set object literal interface for this lock.
   * @return the owner set object literal interface.
   */
  public OwnerSetPrimStoreLitInterface getOwner() {
    return (OwnerSetPrimStoreLitInterface)getStoreLit(OWNER);
  }

  /**
   * Returns the owner set object literal interface for this lock with
   * a new sequence fragment containing only nodes added after this method
   * is called. This is used when parts of other literals are needed, but
   * the parts' sequence fragments should not be included (otherwise this
   * operation would cause work that was already done to be repeated). 
   * @return the owner set object literal interface.
   */
  public OwnerSetPrimStoreLitInterface getOwner2() {
    OwnerSetPrimStoreLitInterface ownerStoreLit = (OwnerSetPrimStoreLitInterface)getStoreLit2(OWNER);
    // The owner literal comes back with a fresh, empty sequence fragment so that callers build on
    // it without repeating nodes that an earlier operation already recorded.
    ownerStoreLit.setSeqFragment(new SeqFragment());
    return ownerStoreLit;
  }
  
  /**
   * Sets the owner set object literal interface for this lock.
   * @param ownerStoreLit the new owner set object literal interface.
   */
  protected void setOwner(OwnerSetPrimStoreLitInterface ownerStoreLit) {
    setStoreLit(OWNER, ownerStoreLit);
  }
  
  /**
   * Returns the reentrant count literal interface for this lock. If this
   * lock is not a reentrant lock, then then <code>null</code> is returned.
   * @return the reentrant count literal or <code>null</code> if this
   * is a non-reentrant lock.
   */
  public ReentrantCountPrimStoreLitInterface getReentrantCount() {
    ReentrantCountPrimStoreLitInterface reentrantCountStoreLit = null;
    if(isReentrant()) {
      reentrantCountStoreLit = (ReentrantCountPrimStoreLitInterface)getStoreLit(REENTRANT_COUNT);
    }
    return reentrantCountStoreLit;
  }

  /**
   * Returns the reentrant count literal interface for this lock
   * with a new sequence fragment containing only nodes added after
   * this method is called. This is used when parts of other literals
   * are needed, but the parts' sequence fragments should not be
   * included (otherwise this operation would cause work that was
   * already done to be repeated). If this lock is not a reentrant lock,
   * then then <code>null</code> is returned.
   * @return the reentrant count literal interface with a new sequence
   * fragment or <code>null</code> if this is a non-reentrant lock.
   */
  public ReentrantCountPrimStoreLitInterface getReentrantCount2() {
    // Calling getReentrantCount first means a non-reentrant lock falls through with null, since
    // the branch below is skipped and nothing else is assigned.
    ReentrantCountPrimStoreLitInterface reentrantCountStoreLit = getReentrantCount();
    if(isReentrant()) {
      reentrantCountStoreLit = (ReentrantCountPrimStoreLitInterface)getStoreLit2(REENTRANT_COUNT);
      // The fresh, empty fragment keeps the count literal from carrying nodes that an earlier
      // operation already recorded, so only nodes added from here on are traced.
      reentrantCountStoreLit.setSeqFragment(new SeqFragment());
    }
    return reentrantCountStoreLit;
  }
  
  /**
   * Sets the reentrant count literal interface for this lock.
   * @param reentrantCountStoreLit the new reentrant count literal
   * interface.
   */
  protected void setReentrantCount(ReentrantCountPrimStoreLitInterface reentrantCountStoreLit) {
    if(isReentrant()) {
      //If this is indeed a reentrant lock then set the reentrant count.
      setStoreLit(REENTRANT_COUNT, reentrantCountStoreLit);
    }
  }

  /**
   * Returns true if the represented lock is re-entrant and false
   * if not.
   * @return true if the represented lock is re-entrant and false if
   * not.
   */
  public boolean isReentrant() {
    //Default if this lock literal was modeled.
    boolean reentrant = getLockType().isReentrant();
    //If this literal was created by another lock literal.
    if(getLockInfo() != null) {
      //Then copy the original reentrancy value.
      reentrant = getLockInfo().isReentrant();
    }
    //Return the lock reentrancy.
    return reentrant;
  }

  /**
   * Returns true if the represented lock is able to wait and false
   * if not.
   * @return true if the represented lock is able to wait and false
   * if not.
   */
  public boolean isWaiting() {
    //Default if this lock literal was modeled.
    boolean waiting = getLockType().isWaiting();
    //If this literal was created by another lock literal.
    if(getLockInfo() != null) {
      //Then copy the original waiting value.
      waiting = getLockInfo().isWaiting();
    }
    //Return the lock waiting ability.
    return waiting;
  }

  /* ****************************************************************************
   * STORE LITERAL INTERFACE FUNCTIONS
   * ****************************************************************************/
  /**
   * Gets the known values out of the given list of literal
   * interfaces. If an unknown value is found, it expands it
   * into the known literal equivalents.
   * @param values the list of literal values which may or
   * may not be complete (complete being no unknown values
   * contained within).
   * @return a list of complete literal value sets from the
   * given list.
   */
  private List getKnownValues(List values) {
    List knownValues = new ArrayList();
    //Loop over all values provided.
    for(int i = 0; i < values.size(); i++) {
      //Get the current value.
      VCPrimLitInterface currentValue = (VCPrimLitInterface)values.get(i);
      //If the value is unknown...
      if(currentValue.isUnknown()) {
        //Then choose the known values.
        knownValues.addAll(currentValue.choose());
      } else {
        //Otherwise add the current value
        knownValues.add(currentValue);        
      }
    }
    //Return the known values.
    return knownValues;
  }
  
  /**
   * Passes over the given stores and separates out all stores
   * whose prim store literal with the given prim store literal's
   * l-value is an error, noting it as an error result. Adds all
   * the other stores to the collection of non-error stores.
   * @param primStoreLit the prim store literal to check
   * for in the given stores.
   * @param stores the stores to check for the given
   * prim store literal.
   * @return the stores whose corresponding prim store
   * literal is not an error.
   */
  private List getNonErrorStores(PrimStoreLitInterface primStoreLit, List stores) {
    List nonErrorStores = new ArrayList();
    //Loop over all stores.
    for(int i = 0; i < stores.size(); i++) {
      //Get the current store.
      ThreadStore currentStore = (ThreadStore)stores.get(i);
      //Get the current store's prim store literal.
      PrimStoreLitInterface currentPrimStoreLit = currentStore.getPrimStoreLit(primStoreLit.getLValue());
      //If it is an error...
      if(currentPrimStoreLit.isError()) {
        //Add an error result.
        getStore().getSystemFragment().addErrorResult(currentPrimStoreLit);
      } else {
        //Add the current store to the non-error stores.
        nonErrorStores.add(currentStore);
      }
    }
    //Return the non-error stores.
    return nonErrorStores;
  }

/**
   * Returns a list of stores that contain a no-op transition for a lock.
   * @return a list of stores that contain a no-op transition for a lock.
   */
  protected List lockOpNoops() {
    ThreadStore newStore = (ThreadStore)getStore().clone();
    List newStores = new ArrayList();
    //Add the old sequence fragment.
    newStore.getSeqFragment().addSeqFragment(getSeqFragment());
    newStores.add(newStore);
    return newStores;
  }
  
  /**
   * Returns a list of stores that contain the newly locked lock
   * for a non-reentrant locking operation.
   * @return a list of stores that contain the newly locked lock
   * for a non-reentrant locking operation.
   */
  protected List locksNonReentrant() {
    //Get the thread doing the locking.
    BirThread locker = getStore().getThreadFragment().getBirThread();
    //Get the lock state.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //The new stores created along the way.
    List newStores = new ArrayList();
    //If the lock is reentrant...
    if(isReentrant()) {
      //Then throw an illegal argument exception.
      throw new IllegalArgumentException("The lock is reentrant.");
    }
    //Get the results to the not-available-lock operation on 
    //the owner store literal.
    List notAvailLockResults = ownerStoreLit.notAvailLock();
    //Get the known values from the results.
    notAvailLockResults = getKnownValues(notAvailLockResults);
    //Loop over all the results.
    for (int i = 0; i < notAvailLockResults.size(); i++) {
      //Get the results.
      BoolLitInterface currentNotAvailLockResult = (BoolLitInterface)notAvailLockResults.get(i);
      //Get the current not available lock lit.
      BoolLit currentNotAvailLockLit = (BoolLit)currentNotAvailLockResult.getPrimLit();
      //If false, there is a path where the lock is available...
      if (!currentNotAvailLockLit.getBooleanValue()) {
        //Set the owner store lit's sequence fragment to the current thread
        //store's sequence fragment combined with the sequence fragment of 
        //the not available lock lit.
        ownerStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
        // The order matters here: the store's own fragment comes first, then the fragment of the
        // test that showed the lock free. Swapping the two would place the availability test
        // before the steps that led to it.
        ownerStoreLit.getSeqFragment().addSeqFragment(currentNotAvailLockLit.getSeqFragment());
        //If the object associated with the now locked lock was modeled...
        if (ownerStoreLit.isModeled()) {
          //Then create a label for the new lock operation...
          Label lockLabel = getStore().getThreadFragment().createLabel(getName() + "," + "lock"); 
          //Create the lock node to put in the tfg.
          LocalNode lockNode = getStore().getThreadFragment().createLockNode(lockLabel);
          //Update the sequence fragment belonging to the owner set literal.
          ownerStoreLit.getSeqFragment().addTfgNode(lockNode);
        }
        //Make sure all held locks are added by taking the locks operation on the
        //new owner with the context of the current thread store as its argument.
        newStores.addAll(getNonErrorStores(ownerStoreLit, getStore().locks(ownerStoreLit)));
      } else {
        //No, no way to have entered the synchronized block successfully, so
        //note the error.
        getStore().getSystemFragment().addErrorResult(currentNotAvailLockLit);
      }//Feasible and already held check
    }//Held result loop
    //Return the new stores resulting from the lock operation.
    return newStores;
  }
  
  /**
   * Returns a list of stores that contain the newly locked lock
   * for a reentrant locking operation.
   * @return a list of stores that contain the newly locked lock
   * for a reentrant locking operation.
   */
  protected List locksReentrant() {
    //Get the thread doing the locking.
    BirThread locker = getStore().getThreadFragment().getBirThread();
    //Get the lock state.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //Get the reentrant count.
    ReentrantCountPrimStoreLitInterface lockRCStoreLit = getReentrantCount2();
    //The new stores created along the way.
    List newStores = new ArrayList();
    //If the lock is not reentrant...
    if(!isReentrant()) {
      //Then throw an illegal argument exception.
      throw new IllegalArgumentException("The lock is not reentrant.");
    }
    //Get the results to the not-available-lock operation on 
    //the owner store literal.
    List notAvailLockResults = ownerStoreLit.notAvailLock();
    //Get the known values from the results.
    notAvailLockResults = getKnownValues(notAvailLockResults);
    //Loop over all the results.
    for (int i = 0; i < notAvailLockResults.size(); i++) {
      //Get the results.
      BoolLitInterface currentNotAvailLockResult = (BoolLitInterface)notAvailLockResults.get(i);
      //Get the current not available lock lit.
      BoolLit currentNotAvailLockLit = (BoolLit)currentNotAvailLockResult.getPrimLit();
      //If false, there is a path where the lock is available...
      if (!currentNotAvailLockLit.getBooleanValue()) {
        //List to store the owner locked stores in.
        List ownerLockStores = null;
        //Set the owner store lit's sequence fragment to the current thread
        //store's sequence fragment combined with the sequence fragment of 
        //the not available lock lit.
        ownerStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
        // The same ordering as in the non-reentrant case applies: the store's fragment comes
        // first, then the availability test that made this path feasible.
        ownerStoreLit.getSeqFragment().addSeqFragment(currentNotAvailLockLit.getSeqFragment());
        //If the object associated with the now locked lock was modeled...
        if (ownerStoreLit.isModeled()) {
          //Then create a label for the new lock operation...
          Label lockLabel = getStore().getThreadFragment().createLabel(getName() + "," + "lock"); 
          //Create the lock node to put in the tfg.
          LocalNode lockNode = getStore().getThreadFragment().createLockNode(lockLabel);
          //Update the sequence fragment belonging to the owner set literal.
          ownerStoreLit.getSeqFragment().addTfgNode(lockNode);
        }
        //Make sure all held locks are added by taking the locks operation on the
        //new owner with the context of the current thread store as its argument.
        ownerLockStores = getNonErrorStores(ownerStoreLit, getStore().locks(ownerStoreLit));
        //Lock the reentrant counts in the owner lock stores.
        for(int j = 0; j < ownerLockStores.size(); j++) {
          //Get the owner lock for reentrancy store.
          ThreadStore currentOwnerLockStore = (ThreadStore)ownerLockStores.get(j);
          //Lock the reentrant count in the current owner lock store.
          ReentrantCountPrimStoreLitInterface currentLockRCStoreLit = (ReentrantCountPrimStoreLitInterface)currentOwnerLockStore.getPrimStoreLit2(lockRCStoreLit.getLValue());
          // Each owner-locked store carries its own fragment, so the count literal must continue
          // from that store rather than from this literal. Otherwise the owner-lock nodes would
          // drop out of the path.
          currentLockRCStoreLit.setSeqFragment(currentOwnerLockStore.getSeqFragment());
          // Error stores from the count update are reported and dropped, so only stores where both
          // the owner and the count were updated are returned.
          newStores.addAll(getNonErrorStores(currentLockRCStoreLit, currentOwnerLockStore.locks(currentLockRCStoreLit)));
          //Trace the action.
          FlaversTrans.trace("Thread, " + locker.getName() + ", has entered the critical region...");
        }
      //Maybe be re-entering the synchronized block...
      } else {
        //Since the lock is taken by some other thread (maybe), set the owner store lit's
        //sequence fragment to the current thread store's sequence fragment combined
        //with the sequence fragment of the not available lock lit.
        ownerStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
        // In this branch the lock may be held, possibly by this same thread, so the path continues
        // into a has-lock test instead of being reported as an error right away.
        ownerStoreLit.getSeqFragment().addSeqFragment(currentNotAvailLockLit.getSeqFragment());
        //Get the results to the has-lock operation on the lock literal.
        List hasLockResults = ownerStoreLit.hasLock(locker.getName());
        //Get the known values from the results.
        hasLockResults = getKnownValues(hasLockResults);
        //Loop over all the results.
        for(int j = 0; j < hasLockResults.size(); j++) {
          //Get the current result.
          BoolLitInterface currentHasLockResult = (BoolLitInterface)hasLockResults.get(j);
          //Get the current has lock lit.
          BoolLit currentHasLockLit = (BoolLit)currentHasLockResult.getPrimLit();
          //If this is true then we must be reentered the critical region and incremented the 
          //lock count.
          if(currentHasLockLit.getBooleanValue()) {
            //Set the current incremented store lit's sequence fragment to the 
            //current has lock lit's sequence fragment.
            lockRCStoreLit.setSeqFragment(currentHasLockLit.getSeqFragment());
            // A re-entry only increments the count. The owner set is left as it is, because the
            // thread already holds the lock on this path.
            newStores.addAll(getNonErrorStores(lockRCStoreLit, getStore().increment(lockRCStoreLit)));
            //Trace the action.
            FlaversTrans.trace("Thread, " + locker.getName() + ", has re-entered the critical region...");
          } else {
            //No, no way to have entered the synchronized block successfully, so
            //note the error.
            getStore().getSystemFragment().addErrorResult(currentHasLockLit);
          }
        }
      }//Feasible and already held check
    }//Held result loop
    
    //Return the new stores resulting from the lock operation.
    return newStores;
  }

  /**
   * Locks the represented lock.
   * @return A <code>List</code> containing the new, updated thread store contexts.
   */
  public List locks() {
    //Get the thread doing the locking.
    BirThread owner = getStore().getThreadFragment().getBirThread();
    //The new stores created along the way.
    List newStores = null;
    //Trace some action...
    FlaversTrans.trace("Thread, " + owner.getName() + ", is locking Lock, " + getName());
    //If no modeled objects are involved in this transition...
    if(!isModeled()) {
      //Then don't bother running the update, just return a no-op store.
      newStores = lockOpNoops();
    } else {
      // Only modeled locks reach this choice. The reentrant variant also keeps a count in step
      // with the owner set, while the non-reentrant variant changes the owner set alone.
      if(isReentrant()) {
        newStores = locksReentrant();
      } else {
        newStores = locksNonReentrant();
      }//Reentrant check
    }//Modeled check
    //Return the new stores resulting from the lock operation.
    return newStores;
  }

  /**
   * Returns a list of stores that contain the newly unlocked lock
   * for a non-reentrant unlocking operation.
   * @return a list of stores that contain the newly unlocked lock
   * for a non-reentrant unlocking operation.
   */
  protected List unlocksNonReentrant() {
    //Get the thread doing the unlocking.
    BirThread unlocker = getStore().getThreadFragment().getBirThread();
    //Get the lock state.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //The new stores created along the way.
    List newStores = new ArrayList();
    //If the lock is reentrant...
    if(isReentrant()) {
      //Then throw an illegal argument exception.
      throw new IllegalArgumentException("The lock is reentrant.");
    }
    //Get the has lock operation for the unlocker and the owner
    //store literal.
    List hasLockResults = ownerStoreLit.hasLock(unlocker.getName());
    //Get the known values from the results.
    hasLockResults = getKnownValues(hasLockResults);
    //Loop over all the results.
    for(int i = 0; i < hasLockResults.size(); i++) {
      //Get the current has lock result.
      BoolLitInterface currentHasLockResult = (BoolLitInterface)hasLockResults.get(i);
      //Get the current has lock lit.
      BoolLit currentHasLockLit = (BoolLit)currentHasLockResult.getPrimLit();
      //Did we in fact hold this lock?
      if (currentHasLockLit.getBooleanValue()) {
        //Set the owner store lit's sequence fragment to the 
        //current thread store's sequence fragment combined 
        //with the sequence fragment of the has lock lit.
        ownerStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
        // The has-lock test precedes the unlock node on the path, so the test's fragment is
        // appended before the node is added below.
        ownerStoreLit.getSeqFragment().addSeqFragment(currentHasLockLit.getSeqFragment());
        //If the object associated with the now unlocked lock was modeled...
        if (ownerStoreLit.isModeled()) {
          //Then create a label for the new unlock operation...
          Label unlockLabel = getStore().getThreadFragment().createLabel(getName() + "," + "unlock"); 
          //Create the unlock node to put in the tfg.
          LocalNode unlockNode = getStore().getThreadFragment().createLockNode(unlockLabel);
          //Update the sequence fragment belonging to the owner set literal.
          ownerStoreLit.getSeqFragment().addTfgNode(unlockNode);
        }
        //Make sure all held locks are removed by taking the unlocks operation on the
        //new owner with the context of the current thread store as its argument.
        newStores.addAll(getNonErrorStores(ownerStoreLit, getStore().unlocks(ownerStoreLit)));
        //Trace the action.
        FlaversTrans.trace("Thread, " + unlocker.getName() + ", has exitted critical region...");
      } else {
        //Trying to unlock a lock you haven't even locked...
        BoolLit infeasiblePathResult = new BoolLit(false);
        // A fresh false result stands for the infeasible unlock. It carries the store's fragment
        // followed by the failed test's fragment, so the reported error keeps the full path that
        // led to it.
        infeasiblePathResult.getSeqFragment().addSeqFragment(getSeqFragment());
        infeasiblePathResult.getSeqFragment().addSeqFragment(currentHasLockLit.getSeqFragment());
        getStore().getSystemFragment().addErrorResults(Collections.singletonList(infeasiblePathResult));
      }
    }//Held result loop
    
    //Return the new stores resulting from the unlock operation.
    return newStores;
  }

  /**
   * Returns a list of stores that contain the newly unlocked lock
   * for a reentrant unlocking operation. This checks if the lock
   * count is 1, in which case the lock is fully released; otherwise
   * the count is decremented.
   * @return a list of stores that contain the newly unlocked lock
   * for a reentrant unlocking operation.
   */
  protected List unlocksReentrant() {
    //Get the thread doing the unlocking.
    BirThread unlocker = getStore().getThreadFragment().getBirThread();
    //Get the lock state.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //Get the reentrancy count.
    ReentrantCountPrimStoreLitInterface lockRCStoreLit = getReentrantCount2();   
    //The new stores created along the way.
    List newStores = new ArrayList();
    //If the lock is not reentrant...
    if(!isReentrant()) {
      //Then throw an illegal argument exception.
      throw new IllegalArgumentException("The lock is not reentrant.");
    }
    //Get the has lock operation for the unlocker and the owner
    //store literal.
    List hasLockResults = ownerStoreLit.hasLock(unlocker.getName());
    //Get the known values from the results.
    hasLockResults = getKnownValues(hasLockResults);
    //Loop over all the results.
    for(int i = 0; i < hasLockResults.size(); i++) {
      //Get the current has lock result.
      BoolLitInterface currentHasLockResult = (BoolLitInterface)hasLockResults.get(i);
      //Get the current has lock lit.
      BoolLit currentHasLockLit = (BoolLit)currentHasLockResult.getPrimLit();
      //Did we in fact own this lock?
      if (currentHasLockLit.getBooleanValue()) {
        //See what the lock count is.
        SeqFragment testSeqFragment = new SeqFragment();
        // use() reads the count through its own literal. Its fragment is appended after the store
        // and has-lock fragments below, so the read appears last on the path being tested.
        ReentrantCountLitInterface lockRCLit = lockRCStoreLit.use();
        //Combine the current thread store's sequence fragment
        //with the sequence fragment of the has lock lit.
        testSeqFragment.addSeqFragment(new SeqFragment(getSeqFragment()));
        // The has-lock fragment must follow the store's fragment for the same reason as elsewhere:
        // a test is recorded after the steps that precede it.
        testSeqFragment.addSeqFragment(currentHasLockLit.getSeqFragment());
        //Add the sequence fragment notes of the use on the
        //reentrancy count.
        testSeqFragment.addSeqFragment(lockRCLit.getSeqFragment());
        //Set the test count to the sequence fragments for this test.
        lockRCLit.setSeqFragment(testSeqFragment);
        //The new lit will have the same reentrant count type as 
        //the original lit so we may as well use that instead
        //of looking the value up.
        List equalsOneResults = lockRCLit.eq(new ReentrantCountLit(lockRCLit.getReentrantCount(), 1));
        //Get the known values from the results.
        equalsOneResults = getKnownValues(equalsOneResults);
        //For all the last lock decrements...
        for(int j = 0; j < equalsOneResults.size(); j++) {
          //Get the current equals one result.
          BoolLitInterface currentEqualsOneResult = (BoolLitInterface)equalsOneResults.get(j);
          //Get the current lit.
          BoolLit currentEqualsOneLit = (BoolLit)currentEqualsOneResult.getPrimLit();
          //If 1 == lock count...
          if(currentEqualsOneLit.getBooleanValue()) {
            //Then do the full lock release.
            List ownerUnlockStores = new ArrayList();
            //Set the owner store lit's sequence fragment to the
            //sequence fragment of the equals one lit.
            ownerStoreLit.setSeqFragment(currentEqualsOneLit.getSeqFragment());
            //If the object associated with the now unlocked lock was modeled...
            if (ownerStoreLit.isModeled()) {
              //Then create a label for the new unlock operation...
              Label unlockLabel = getStore().getThreadFragment().createLabel(getName() + "," + "unlock"); 
              //Create the unlock node to put in the tfg.
              LocalNode unlockNode = getStore().getThreadFragment().createLockNode(unlockLabel);
              //Update the sequence fragment belonging to the owner set literal.
              ownerStoreLit.getSeqFragment().addTfgNode(unlockNode);
            }
            //The unlock the owner (release the lock ownership).
            ownerUnlockStores.addAll(getNonErrorStores(ownerStoreLit, getStore().unlocks(ownerStoreLit)));
            //Now with that completed we can unlock the lock reentrant count for 
            //each new owner store.
            for(int k = 0; k < ownerUnlockStores.size(); k++) {
              // Each store produced by releasing the owner may hold a different count literal, so
              // the count is looked up again in that store rather than reused.
              ThreadStore currentOwnerUnlockStore = (ThreadStore)ownerUnlockStores.get(k);
              //The lit containing the modified reentrant count.
              ReentrantCountPrimStoreLitInterface currentLockRCStoreLit = (ReentrantCountPrimStoreLitInterface)currentOwnerUnlockStore.getPrimStoreLit2(lockRCStoreLit.getLValue()); 
              // The count literal continues from the owner-unlock store's fragment, so the unlock
              // node added above stays on the path ahead of the count update.
              currentLockRCStoreLit.setSeqFragment(currentOwnerUnlockStore.getSeqFragment());
              // When the count equals 1, the owner is released first and the count afterwards.
              // This order is what makes the count's fragment extend the owner's fragment.
              newStores.addAll(getNonErrorStores(currentLockRCStoreLit, currentOwnerUnlockStore.unlocks(currentLockRCStoreLit)));
            }//Owner store unlock loop
            //Trace the action.
            FlaversTrans.trace("Thread, " + unlocker.getName() + ", has exitted critical region...");
          //Else, there are multiple locks to unlock...
          } else {
            //Set the current reentrant lock count's sequence fragment
            //to that of the current test.
            lockRCStoreLit.setSeqFragment(currentEqualsOneLit.getSeqFragment());
            //Decrement the reentrant count.
            newStores.addAll(getNonErrorStores(lockRCStoreLit, getStore().decrement(lockRCStoreLit)));
            //Trace the action.
            FlaversTrans.trace("Thread, " + unlocker.getName() + ", has re-exitted critical region...");
          }
        }
      } else {
        //Trying to unlock a lock you haven't even locked...
        BoolLit infeasiblePathResult = new BoolLit(false);
        infeasiblePathResult.getSeqFragment().addSeqFragment(getSeqFragment());
        infeasiblePathResult.getSeqFragment().addSeqFragment(currentHasLockLit.getSeqFragment());
        getStore().getSystemFragment().addErrorResults(Collections.singletonList(infeasiblePathResult));
      }
    }//Held result loop
    
    //Return the new stores resulting from the unlock operation.
    return newStores;
  }
  
  /**
   * Unlocks the represented lock.
   * @return A <code>List</code> containing the new, updated thread store contexts.
   */
  public List unlocks() {
    //Get the thread doing the unlocking.
    BirThread owner = getStore().getThreadFragment().getBirThread();
    //The new stores created along the way.
    List newStores = null;
    //Trace some action...
    FlaversTrans.trace("Thread, " + owner.getName() + ", is unlocking Lock, " + getName());
    //If no modeled objects are involved in this transition...
    if(!isModeled()) {
      //Then don't bother running the update, just return a no-op store.
      newStores = lockOpNoops();
    } else {
      //If the lock is reentrant...
      if(isReentrant()) {
        //Then unlock the reentrant way.
        newStores = unlocksReentrant();    
      //The lock is not reentrant...
      } else {
        // Like the lock path, a non-reentrant unlock changes only the owner set and never reads a
        // count.
        newStores = unlocksNonReentrant();
      }//Reentrant check
    }//Modeled check
    //Return the new stores resulting from the unlock operation.
    return newStores;
  }

  /**
   * Helper function for the notify operation.
   * For each thread in the lock's wait set other than the notifier
   * that may be waiting on this lock, a store is created in which
   * that thread is notified; in addition, a store for the case where
   * no waiter was notified is added. This also creates the necessary
   * TFG nodes to represent the synchronization operations performed.
   * @return a <code>List</code> containing the new, updated thread
   * store contexts which are a result of the notify operations.
   */
  protected List notifiesHelper() {
    //Get the thread doing the notifying.
    BirThread notifier = getStore().getThreadFragment().getBirThread();
    //Get the lock state for this lock.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //The new stores created along the way.
    List newStores = new ArrayList();
    //Get the results to the has lock operation on the notifier and the
    //owner store literal.
    List hasLockResults = ownerStoreLit.hasLock(notifier.getName());
    //Get the known values from the results.
    hasLockResults = getKnownValues(hasLockResults);
    //Loop over all the has-lock results.
    for (int i = 0; i < hasLockResults.size(); i++) {
      //Get the current has-lock result.
      BoolLitInterface currentHasLockResult = (BoolLitInterface)hasLockResults.get(i);
      //Get the current has-lock lit.
      BoolLit currentHasLockLit = (BoolLit)currentHasLockResult.getPrimLit();
      //Do we in fact hold this lock?
      if (currentHasLockLit.getBooleanValue()) {
        //Create the no-waiters sequence fragment ahead of time.
        SeqFragment noWaitersSeqFragment = new SeqFragment();
        // This fragment collects the path on which no waiter is notified. It starts with the
        // store's fragment and the has-lock fragment, and every failed isWaiting test is appended
        // to it below.
        noWaitersSeqFragment.addSeqFragment(getSeqFragment());
        noWaitersSeqFragment.addSeqFragment(currentHasLockLit.getSeqFragment());
        //Get the waiters set
        Iterator currentWaitersItr = (lockInfo == null) ? Collections.EMPTY_LIST.iterator() : lockInfo.getWaitSet().iterator();
        //Loop over all waiters.
        while(currentWaitersItr.hasNext()) {
          //Get the current waiter.
          BirThread currentWaiter = (BirThread)currentWaitersItr.next();
          //If the notifier isn't notifying itself.
          if(!currentWaiter.getName().equals(notifier.getName())) {
            //Trace the action.
            FlaversTrans.trace("Notifier, " + notifier.getName() + ", is notifying waiter, " + currentWaiter.getName());
            //Get the current waiting store literal for the current waiter.
            WaitingSetPrimStoreLitInterface currentWaitingStoreLit = getStore().getWaiting2(currentWaiter.getName());
            // The waiting literal starts empty so that a failed isWaiting test contributes only
            // its own nodes to the no-waiters path.
            currentWaitingStoreLit.setSeqFragment(new SeqFragment());
            //Determine if the current waiter is waiting for this lock.
            List currentWaitingResults = currentWaitingStoreLit.isWaiting(getName(), currentWaiter.getName());
            //Get the known values from the results.
            currentWaitingResults = getKnownValues(currentWaitingResults);
            //Loop over all the current waiting results.
            for(int j = 0; j < currentWaitingResults.size(); j++) {
              //Get the current result.
              BoolLitInterface currentWaitingResult = (BoolLitInterface)currentWaitingResults.get(j);
              //Get the current lit.
              BoolLit currentWaitingLit = (BoolLit)currentWaitingResult.getPrimLit();
              //If true, then there is a path where this thread is waiting on the lock...
              if(currentWaitingLit.getBooleanValue()) {
                //Then add the current waiting results to the sequence fragment
                //of the waiting literal before running the notify operation.
                currentWaitingStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
                // On the notified path the order is: store fragment, then has-lock test, then
                // isWaiting test.
                currentWaitingStoreLit.getSeqFragment().addSeqFragment(currentHasLockLit.getSeqFragment());
                // The isWaiting fragment comes last so that the notify node added next follows the
                // test that made it possible.
                currentWaitingStoreLit.getSeqFragment().addSeqFragment(currentWaitingLit.getSeqFragment());
                //If the owner store literal has been modeled...
                if(ownerStoreLit.isModeled()) {
                  //Create the notify node from its label name.
                  String notifyLabelName = getName() + "," + "notify" + "," + currentWaiter.getName();
                  // The label combines the lock name, "notify" and the waiter's name. For example,
                  // lock "L" notifying thread "T1" gives "L,notify,T1".
                  LockNode notifyNode = getStore().getThreadFragment().createLockNode(notifyLabelName);
                  // false marks this node as coming from a single notify, which sets it apart from
                  // the nodes made in the notifyAll helper.
                  notifyNode.setWasNotifyAll(false);
                  currentWaitingStoreLit.getSeqFragment().addTfgNode(notifyNode);
                }
                //At any rate, add the new stores.
                newStores.addAll(getNonErrorStores(currentWaitingStoreLit, getStore().notifies(currentWaitingStoreLit, getName(), currentWaiter.getName(), false)));
              } else  {
                //Then note that the current waiter wasn't really waiting on
                //this path.
                noWaitersSeqFragment.addSeqFragment(currentWaitingLit.getSeqFragment());
              }
            }
          }//Notify self check
        }//Waiters set loop
        //Clone the store context.
        ThreadStore noWaitersStore = (ThreadStore)getStore().clone();
        // The store for the case where no waiter was notified is always added once per held path.
        // It is added even when the wait set is empty or every isWaiting test failed.
        noWaitersStore.getSeqFragment().addSeqFragment(noWaitersSeqFragment);
        newStores.add(noWaitersStore);
      //No, no way to have notified on a lock that you don't have...
      } else {
        // Notifying without holding the lock is infeasible on this path, so the failed test is
        // reported and no store is produced.
        getStore().getSystemFragment().addErrorResult(currentHasLockLit);
      }
    }//Has lock results loop
    //Return the new stores resulting from the notify operation.
    return newStores;
  }
  
  /**
   * Notifies the owner of an object lock.
   * @return A <code>List</code> containing the new, updated thread store contexts.
   */
  public List notifies() {
    //Get the thread doing the notifying.
    BirThread notifier = getStore().getThreadFragment().getBirThread();
    //Trace some action...
    FlaversTrans.trace("Thread, " + notifier.getName() + ", is notifying on Lock, " + getName());
    //If it isn't a waiting lock...
    if(!isWaiting()) {
      // Notify is rejected before the modeled check runs, so even an unmodeled non-waiting lock
      // throws here instead of returning a no-op.
      throw new UnsupportedOperationException("Lock, " + getName() + ", does not support notify.");
    }    
    //The new stores created along the way.
    List newStores = null;
    // An unmodeled lock still yields exactly one store: a clone that carries this literal's
    // fragment.
    if(!isModeled()) {
      //Then don't bother running the update, just return a no-op store.
      newStores = lockOpNoops();
    } else {
      //Otherwise we are really looking for threads that are waiting on
      //this object.
      newStores = notifiesHelper();
    }//Modeled store lit check
      
    // The result may be empty when every has-lock result was false.
    return newStores;
  }
  
  /**
   * Helper function for notifyAll.
   * This runs the notify operation on every thread in the lock's
   * wait set other than the notifier that may be waiting on this
   * lock, chaining the results into a single store. There is no
   * affect on the owner's representation. This does however create
   * the necessary TFG nodes to represent the synchronization
   * operations performed.
   * @return a <code>List</code> containing the new, updated thread
   * store contexts which are a result of the notify operations.
   */
  protected List notifiesAllHelper() {
    //Get the thread doing the notify all-ing.
    BirThread notifier = getStore().getThreadFragment().getBirThread();
    //Get the lock state for this lock.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //The new stores created along the way.
    List newStores = new ArrayList();
    //Get the results to the has lock operation on the notifier and the owner store literal.
    List hasLockResults = ownerStoreLit.hasLock(notifier.getName());
    //Get the known values from the results.
    hasLockResults = getKnownValues(hasLockResults);
    //Loop over all the has lock results.
    for(int i = 0; i < hasLockResults.size(); i++) {
      //Get the current has lock result.
      BoolLitInterface currentHasLockResult = (BoolLitInterface)hasLockResults.get(i);
      //Get the current has lock lit.
      BoolLit currentHasLockLit = (BoolLit)currentHasLockResult.getPrimLit();
      //Assuming we really do hold this lock...
      if(currentHasLockLit.getBooleanValue()) {
        //Set the current in and out stores to a clone of the current thread store context and null.
        SeqFragment seqFragment = new SeqFragment();
        // Every waiter is applied to this one evolving store, so notifyAll always produces a
        // single store per held path and never branches into a store per waiter.
        ThreadStore inStore = (ThreadStore)getStore().clone();
        ThreadStore outStore = null;
        //Combine the owner store lit's sequence fragment with the sequence fragment of the has lock lit.
        seqFragment.addSeqFragment(getSeqFragment());
        // The fragment may be empty because neither the store nor the has-lock test added any
        // nodes.
        seqFragment.addSeqFragment(currentHasLockLit.getSeqFragment());
        //If we have an empty sequence fragment...
        if(seqFragment.isEmpty()) {
          //Add a tau node so the fragment has a begin node.
          seqFragment.addTfgNode(inStore.getThreadFragment().createTauNode(false));
        }
        //Get the waiters set
        Iterator currentWaitersItr = (lockInfo == null) ? Collections.EMPTY_LIST.iterator() : lockInfo.getWaitSet().iterator();
        //Loop over all current waiters in the waiters set.
        while(currentWaitersItr.hasNext()) {
          //Get the current waiter.
          BirThread currentWaiter = (BirThread)currentWaitersItr.next();
          //If it is really a new waiter...
          if(!currentWaiter.getName().equals(notifier.getName())) {
            //Trace some action...
            FlaversTrans.trace("Notifier, " + notifier.getName() + ", is notifying all waiter, " + currentWaiter.getName());
            //Get the waiting literal for the current waiter from the in store.
            WaitingSetPrimStoreLitInterface currentWaitingStoreLit = inStore.getWaiting2(currentWaiter.getName());
            //This is the end node (for this waiter).
            LocalNode endNode = inStore.getThreadFragment().createTauNode(false);
            //Set the current waiting stores literal's sequence fragment
            //to the combined sequence fragments.
            currentWaitingStoreLit.setSeqFragment(seqFragment);
            //See if the current waiter is waiting for this lock.
            List currentWaitingResults = currentWaitingStoreLit.isWaiting(getName(), currentWaiter.getName());
            //Get the known values from the results.
            currentWaitingResults = getKnownValues(currentWaitingResults);
            //Loop over all current waiting results.
            for(int j = 0; j < currentWaitingResults.size(); j++) {
              //Get the current waiting result.
              BoolLitInterface currentWaitingResult = (BoolLitInterface)currentWaitingResults.get(j);
              //Get the current lit.
              BoolLit currentWaitingLit = (BoolLit)currentWaitingResult.getPrimLit();
              //If true, then there is a path where this thread is waiting on the lock...
              if(currentWaitingLit.getBooleanValue()) {
                //Use the sequence fragment of the waiting test.
                currentWaitingStoreLit.setSeqFragment(currentWaitingLit.getSeqFragment());
                //If the owner store lit was modeled...
                if(ownerStoreLit.isModeled()) {
                  //Then add a notify node to the new sequence fragment,
                  //created from its label name.
                  String notifyLabelName = getName() + "," + "notify" + "," + currentWaiter.getName();
                  // The label takes the same form as in the single-notify helper; only the flag
                  // set below marks this node as part of a notifyAll.
                  LockNode notifyNode = getStore().getThreadFragment().createLockNode(notifyLabelName);
                  // true marks this node as part of a notifyAll. Every waiter notified in this
                  // loop gets a node marked this way.
                  notifyNode.setWasNotifyAll(true);
                  currentWaitingStoreLit.getSeqFragment().addTfgNode(notifyNode);                
                }
                //At any rate, add the new notify all store.
                //The out store is the first (hopefully only) one in the list.
                outStore = (ThreadStore)inStore.notifies(currentWaitingStoreLit, getName(), currentWaiter.getName(), true).get(0);
                // Both branches end in the same shared end node, so the paths on which the waiter
                // was and was not notified join again before the next waiter is handled.
                outStore.getSeqFragment().addTfgNode(endNode);
                //Update the in store.
                inStore = outStore;
                //Remove the pointer to the out store.
                outStore = null;
              } else {
                //The waiter isn't waiting on this path, so just join the end node.
                currentWaitingLit.getSeqFragment().addTfgNode(endNode);
              }
            }
            //Update the sequence fragment now that we have covered the
            //behaviour of one waiter (read as one new sequence fragment
            //for each waiter in the waiting set).
            //The only thing is that the sequence fragment is different
            //as the end node has (potentially) changed.
            seqFragment = new SeqFragment(seqFragment.getBeginNode(), endNode);
          }//Different waiter check
        }//Waiters set loop
        //Set the in stores sequence fragment (could be updated by the notify all operations above).
        inStore.setSeqFragment(seqFragment);
        //Add the updated/new in store to the new stores list.
        newStores.add(inStore);
      //Cannot notifyAll on a lock that isn't held...
      } else {
        // NotifyAll without holding the lock is infeasible on this path; the failed test is
        // reported and no store is produced.
        getStore().getSystemFragment().addErrorResult(currentHasLockLit);
      }//Lock held result check
    }//Has lock loop
    //Return the new stores resulting from the notify all operation.
    return newStores;
  }
  
  /**
   * Notifies all the threads waiting on this lock.
   * @return A <code>List</code> containing the new, updated thread store contexts.
   */ 
  public List notifiesAll() {
    //Get the thread doing notifying all.
    BirThread notifier = getStore().getThreadFragment().getBirThread();
    //Trace some action.
    FlaversTrans.trace("Thread, " + notifier.getName() + ", is notifying all on Lock, " + getName());
    //If it is not a waiting lock...
    if(!isWaiting()) {
      // As with notify, the waiting capability is checked before the modeled check, so an
      // unsupported lock always throws.
      throw new UnsupportedOperationException("Lock, " + getName() + ", does not support notifyAll.");
    }    
    //The new stores created along the way.
    List newStores = null;
    //If this lock is not modeled...
    if(!isModeled()) {
      //Then don't bother running the update, just return a no-op store.
      newStores = lockOpNoops();
    } else {
      //Otherwise we are really looking for threads that are waiting on
      //this object.
      newStores = notifiesAllHelper();
    }//Modeled store lit check
    
    // The result holds at most one store per true has-lock result.
    return newStores;
  }

  /**
   * Returns a list of stores that contain the newly waiting lock
   * for a non-reentrant waiting operation.
   * @return a list of stores that contain the newly waiting lock
   * for a non-reentrant wait operation.
   */
  protected List waitsNonReentrant() {
    //Get the thread doing the waiting.
    BirThread waiter = getStore().getThreadFragment().getBirThread();
    //Get the lock state.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //Get the waiting set for the waiter.
    WaitingSetPrimStoreLitInterface waitingStoreLit = getStore().getWaiting(waiter.getName());
    //The new stores created along the way.
    List newStores = new ArrayList();
    //If the lock is reentrant...
    if(isReentrant()) {
      //Then throw an illegal argument exception.
      throw new IllegalArgumentException("The lock is reentrant.");
    }
    //Get the results to the has lock operation on the owner store
    //literal and the waiter.
    List hasLockResults = ownerStoreLit.hasLock(waiter.getName());
    //Get the known values from the results.
    hasLockResults  = getKnownValues(hasLockResults);
    //Loop over all the results.
    for(int i = 0; i < hasLockResults.size(); i++) {
      //Get the current has lock result.
      BoolLitInterface currentHasLockResult = (BoolLitInterface)hasLockResults.get(i);
      //Get the current has lock lit.
      BoolLit currentHasLockLit = (BoolLit)currentHasLockResult.getPrimLit();
      //If it is really locked by the current waiter...
      if (currentHasLockLit.getBooleanValue()) {
        //Store the waiter stores from the owner wait.
        List ownerWaitStores = null;
        //Set the owner store lit's sequence fragment to the current thread
        //store's sequence fragment combined with the sequence fragment of 
        //the has lock lit.
        ownerStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
        // The has-lock test comes before the wait node on the path.
        ownerStoreLit.getSeqFragment().addSeqFragment(currentHasLockLit.getSeqFragment());
        //If the object associated with the lock was modeled...
        if (ownerStoreLit.isModeled()) {
          //Create a label for the new wait operation...
          Label waitLabel = getStore().getThreadFragment().createLabel(getName() + "," + "wait"); 
          //Create the wait node to put in the tfg.
          LocalNode waitNode = getStore().getThreadFragment().createLockNode(waitLabel);
          //Update the sequence fragment belonging to the owner set literal.
          ownerStoreLit.getSeqFragment().addTfgNode(waitNode);
        }
        //Make sure all held locks are updated by taking the waits operation on the
        //new owner with the context of the current thread store as its argument.
        ownerWaitStores = getNonErrorStores(ownerStoreLit, getStore().waits(ownerStoreLit));
        //Using the new owner waiting stores, add waiters to the waiter set when necessary.
        for(int j = 0; j < ownerWaitStores.size(); j++) {
          //Get the owner wait store for adding the owner to the owner set.
          ThreadStore currentOwnerWaitStore = (ThreadStore)ownerWaitStores.get(j);
          //Create a new waiting stores from the sidestep.
          WaitingSetPrimStoreLitInterface currentWaitingStoreLit = (WaitingSetPrimStoreLitInterface)currentOwnerWaitStore.getPrimStoreLit2(waitingStoreLit.getLValue()); 
          // The waiting literal continues from the owner-wait store's fragment, so the wait node
          // added to the owner stays ahead of the waiting-set update.
          currentWaitingStoreLit.setSeqFragment(currentOwnerWaitStore.getSeqFragment());
          // The owner set is updated first and the waiting set second, and each step drops the
          // stores that turned out to be errors.
          newStores.addAll(getNonErrorStores(currentWaitingStoreLit, currentOwnerWaitStore.waits(currentWaitingStoreLit, ownerStoreLit.getCalleeName())));
          //Trace the action.
          FlaversTrans.trace("Waiter, " + waiter.getName() + ", has exitted critical region...");
        }
      } else {
        //Waiting on a lock that isn't held...
        getStore().getSystemFragment().addErrorResult(currentHasLockLit);
      }
    }//Held result loop

    //Return the new stores which result from the wait operation.
    return newStores;
  }
  
  /**
   * Returns a list of stores that contain the newly waiting lock
   * for a reentrant waiting operation.
   * @return a list of stores that contain the newly waiting lock
   * for a reentrant waiting operation.
   */
  protected List waitsReentrant() {
    //Get the thread doing the waiting.
    BirThread waiter = getStore().getThreadFragment().getBirThread();
    //Get the lock state.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //Get the reentrant count.
    ReentrantCountPrimStoreLitInterface lockRCStoreLit = getReentrantCount2();
    //Get the waiting stores for the waiter.
    WaitingSetPrimStoreLitInterface waitingStoreLit = getStore().getWaiting(waiter.getName());
    //The new stores created along the way.
    List newStores = new ArrayList();
    //If the lock is not reentrant...
    if(!isReentrant()) {
      //Then throw an illegal argument exception.
      throw new IllegalArgumentException("The lock is not reentrant.");
    }
    //Get the results to the has lock operation on the owner store
    //literal and the waiter.
    List hasLockResults = ownerStoreLit.hasLock(waiter.getName());
    //Get the known values from the results.
    hasLockResults  = getKnownValues(hasLockResults);
    //Loop over all the results.
    for(int i = 0; i < hasLockResults.size(); i++) {
      //Get the current has lock result.
      BoolLitInterface currentHasLockResult = (BoolLitInterface)hasLockResults.get(i);
      //Get the current has lock lit.
      BoolLit currentHasLockLit = (BoolLit)currentHasLockResult.getPrimLit();
      //If it is really locked by the current waiter...
      if (currentHasLockLit.getBooleanValue()) {
        //Get the reentrant count for the waiter.
        ReentrantCountPrimStoreLitInterface threadRCStoreLit = getStore().getReentrantCount2(waiter);
        //Store the reentrant count waits.
        List waitLits = null;
        //Set the lock reentrant count store lit's sequence fragment to the
        //current thread store's sequence fragment combined with the sequence
        //fragment of the has lock lit.
        lockRCStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
        // The store's fragment comes first and the has-lock test after it. The count values chosen
        // next then inherit this path.
        lockRCStoreLit.getSeqFragment().addSeqFragment(currentHasLockLit.getSeqFragment());
        //Get the reentrant count wait values.
        waitLits = lockRCStoreLit.choose();
        //Loop over the new lits...
        for(int j = 0; j < waitLits.size(); j++) {
          //Get the current wait lockRC lit.
          ReentrantCountLit currentWaitLit = (ReentrantCountLit)waitLits.get(j);
          //Get the current wait int value.
          int currentWaitValue = currentWaitLit.getIntValue();
          //If we really have a valid value...
          if(currentWaitValue != 0) {
            //The new lock reentrant count wait stores.
            List currentLockRCWaitStores = null;
            //If the object associated with the lock was modeled...
            if (ownerStoreLit.isModeled()) {
              //Create a label for the new wait operation...
              Label waitLabel = getStore().getThreadFragment().createLabel(getName() + "," + "wait" + "," + currentWaitValue); 
              //Create the wait node to put in the tfg.
              LocalNode waitNode = getStore().getThreadFragment().createLockNode(waitLabel);
              //Update the sequence fragment (belonging to the wait value literal).
              currentWaitLit.getSeqFragment().addTfgNode(waitNode);
            }
            //Now we use the wait set and will want these new reentrant count results.
            lockRCStoreLit.setSeqFragment(currentWaitLit.getSeqFragment());
            //Make sure all held locks are updated by taking the waits operation on the
            //new owner with the context of the current thread store as its argument.
            currentLockRCWaitStores = getNonErrorStores(lockRCStoreLit, getStore().waits(lockRCStoreLit, currentWaitValue));
            //Loop over the new lock reentrant count wait stores.
            for(int k = 0; k < currentLockRCWaitStores.size(); k++) {
              //Get the current lock reentrant count wait store.
              ThreadStore currentLockRCWaitStore = (ThreadStore)currentLockRCWaitStores.get(k);
              //Make the new waiting thread reentrant lit.
              ReentrantCountPrimStoreLitInterface currentThreadRCStoreLit = (ReentrantCountPrimStoreLitInterface)currentLockRCWaitStore.getPrimStoreLit2(threadRCStoreLit.getLValue());
              //The list of new thread reentrant count wait values.
              List currentThreadRCWaitStores = null;
              //Set the current thread reentrant count store lit's sequence fragment
              //to the current lock reentrant count wait store's sequence fragment.
              currentThreadRCStoreLit.setSeqFragment(currentLockRCWaitStore.getSeqFragment());
              //Now wait the current thread store on the locks with the current thread re-entrant count literal.
              currentThreadRCWaitStores = getNonErrorStores(currentThreadRCStoreLit, currentLockRCWaitStore.waits(currentThreadRCStoreLit, currentWaitValue));
              //Loop over the new thread reentrant count wait stores.
              for(int l = 0; l < currentThreadRCWaitStores.size(); l++) {
                //Get the current thread reentrant count wait store.
                ThreadStore currentThreadRCWaitStore = (ThreadStore)currentThreadRCWaitStores.get(l);
                //Get the corresponding owner set literal.
                OwnerSetPrimStoreLitInterface currentOwnerStoreLit = (OwnerSetPrimStoreLitInterface)currentThreadRCWaitStore.getPrimStoreLit2(ownerStoreLit.getLValue());
                //The list of new owner wait stores.
                List currentOwnerWaitStores = null;
                //Set the current owner store lit's sequence fragment to the current
                //thread reentrant count wait store's sequence fragment.
                currentOwnerStoreLit.setSeqFragment(currentThreadRCWaitStore.getSeqFragment());
                //Now with the new lock reentrant count and thread reentrant count values, wait the 
                //current thread reentrant count wait store on the lock.
                currentOwnerWaitStores = getNonErrorStores(currentOwnerStoreLit, currentThreadRCWaitStore.waits(currentOwnerStoreLit.waits()));
                //Loop over the new owner wait stores.
                for(int m = 0; m < currentOwnerWaitStores.size(); m++) {
                  //Get the current owner wait store.
                  ThreadStore currentOwnerWaitStore = (ThreadStore)currentOwnerWaitStores.get(m);
                  //Create a new waiting store from the side step.
                  WaitingSetPrimStoreLitInterface currentWaitingStoreLit = (WaitingSetPrimStoreLitInterface)currentOwnerWaitStore.getPrimStoreLit2(waitingStoreLit.getLValue()); 
                  // The waiting set is updated last. It picks up the fragment that holds the lock
                  // count, thread count and owner updates in that order.
                  currentWaitingStoreLit.setSeqFragment(currentOwnerWaitStore.getSeqFragment());
                  // The four nested steps run in a fixed order: lock count, thread count, owner,
                  // then waiting set. Each step works on the stores left by the one before it.
                  newStores.addAll(getNonErrorStores(currentWaitingStoreLit, currentOwnerWaitStore.waits(currentWaitingStoreLit, ownerStoreLit.getCalleeName())));
                  //Trace the action.
                  FlaversTrans.trace("Waiter, " + waiter.getName() + ", has exitted critical region...");
                }//Current owner wait stores loop
              }//Current thread reentrant count wait stores loop
            }//Current lock reentrant count wait stores loop
          } else {
            //Waiting while not locked at all (reentrant locks have a valid count of 0).
            getStore().getSystemFragment().addErrorResult(currentWaitLit);
          }
        }//Wait reentrant count loop
      } else {
        //Waiting on a lock that isn't held...
        getStore().getSystemFragment().addErrorResult(currentHasLockLit);
      }
    }//Held result loop
    
    //Return the new stores resulting from the wait operation.
    return newStores;
  }

  /**
   * Waits on the locks.
   * @return A <code>List</code> containing the new, updated thread store contexts.
   */
  public List waits() {
    //Get the thread doing the waiting.
    BirThread waiter = getStore().getThreadFragment().getBirThread();
    //The new stores created along the way.
    List newStores = new ArrayList();
    //Trace some action...
    FlaversTrans.trace("Thread, " + waiter.getName() + ", is waiting on Lock, " + getName());
    //If it is not a waiting lock...
    if(!isWaiting()) {
      // The waiting capability is checked before the modeled check, so an unsupported lock throws
      // even when it is unmodeled.
      throw new UnsupportedOperationException("Lock, " + getName() + ", does not support wait.");
    }
    //If this lock is not modeled...
    if(!isModeled()) {
      //Then don't bother running the update, just return a no-op store.
      newStores = lockOpNoops();
    } else if(isReentrant()) {
      //Then do the waiting reentrant way.
      newStores = waitsReentrant();
    } else {
      //Then do the waiting non-reentrant way.
      newStores = waitsNonReentrant();
    }//Modeled store lit check
    
    //Return the new stores resulting from the wait operation.
    return newStores;
  }
  
  /**
   * Marks the moment in a critical region (synchronized block or 
   * method with some lock object) where the current thread is waiting.
   * @return A <code>List</code> containing the new, updated thread store contexts.
   */ 
  public List waiting() {
    //Get the thread doing the waiting.
    BirThread waiter = getStore().getThreadFragment().getBirThread();
    //Trace some action...
    FlaversTrans.trace("Thread, " + waiter.getName() + ", has waited on Lock, " + getName());
    //If it is not a waiting lock...
    if(!isWaiting()) {
      // The same capability check as in waits applies. This method only marks a point on the path
      // and changes no lock state.
      throw new UnsupportedOperationException("Lock, " + getName() + ", does not support wait.");
    }    
    //The new stores created along the way.
    List newStores = null;
    //If this lock is not modeled...
    if(!isModeled()) {
      //Then don't bother running the update, just return a no-op store.
      newStores = lockOpNoops();
    } else {
      //Get the lock state for this lock.
      OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner();
      //Create the stores list.
      ThreadStore newStore = (ThreadStore)getStore().clone();
      // This method never consults the owner set's value. It only appends a waiting node, and it
      // always returns exactly one store.
      newStores = new ArrayList();
      //Add the old sequence fragment.
      newStore.getSeqFragment().addSeqFragment(getSeqFragment());
      //If the object associated with the now waiting lock was modeled...
      if (ownerStoreLit.isModeled()) {
        //Then create a node for the new waiting operation...
        String waitingLabelName = getName() + "," + "waiting"; 
        // The label is the lock name followed by ",waiting". For example, lock "L" gives
        // "L,waiting".
        LockNode waitingNode = newStore.getThreadFragment().createLockNode(waitingLabelName);
        // The node goes on the cloned store, after this literal's fragment has been appended to
        // it.
        newStore.getSeqFragment().addTfgNode(waitingNode);
      }
      //Add the new stores to the collection.
      newStores.add(newStore);
    }//Modeled store lit check
    
    //Return the new stores resulting from the "waiting" operation.
    //The method "waits" is our actual waiting operation.
    return newStores;
  }

  /**
   * Returns a list of stores that contain the newly unwaiting lock
   * for a non-reentrant unwaiting operation.
   * @return a list of stores that contain the newly unwaiting lock
   * for a non-reentrant unwaiting operation.
   */
  protected List unwaitsNonReentrant() {
    //Get the thread doing the waiting.
    BirThread waiter = getStore().getThreadFragment().getBirThread();
    //Get the lock state.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //Get the waiting set for the waiter.
    WaitingSetPrimStoreLitInterface waitingStoreLit = getStore().getWaiting2(waiter.getName());
    //The new stores created along the way.
    List newStores = new ArrayList();
    //If the lock is reentrant...
    if(isReentrant()) {
      //Then throw an illegal argument exception.
      throw new IllegalArgumentException("The lock is reentrant.");
    }
    //Get the results to the not available lock operation.
    List notAvailLockResults = ownerStoreLit.notAvailLock();
    //Get the known values from the results.
    notAvailLockResults  = getKnownValues(notAvailLockResults);
    //Loop over all the results.
    for(int i = 0; i < notAvailLockResults.size(); i++) {
      //Get the current not available result.
      BoolLitInterface currentNotAvailLockResult = (BoolLitInterface)notAvailLockResults.get(i);
      //Get the current not available lock lit.
      BoolLit currentNotAvailLockLit = (BoolLit)currentNotAvailLockResult.getPrimLit();
      //If false, there is a path where the lock is available...
      if (!currentNotAvailLockLit.getBooleanValue()) {
        //Now we use the wait set and will want these results.
        waitingStoreLit.setSeqFragment(currentNotAvailLockLit.getSeqFragment());
        //Get the results to the is waiting operation for the current
        //waiter on this lock.
        List waitingResults = waitingStoreLit.isWaiting(getName(), waiter.getName());
        //Get the known values from the results.
        waitingResults = getKnownValues(waitingResults);
        //Loop over all the is wait results.
        for(int j = 0; j < waitingResults.size(); j++) {
          //Get the current is waiting result.
          BoolLitInterface currentWaitingResult = (BoolLitInterface)waitingResults.get(j);
          //Get the current is waiting lit.
          BoolLit currentWaitingLit = (BoolLit)currentWaitingResult.getPrimLit();
          //False means that it is no longer waiting on this lock (in the context
          //of the current store context)...
          if(!currentWaitingLit.getBooleanValue()) {
            //Set the owner store lit's sequence fragment to the current thread
            //store's sequence fragment combined with the sequence fragment of 
            //the is waiting lit.
            ownerStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
            // The waiting test comes before the unwait node. The test's own fragment already
            // begins with the availability test, because it was set that way above.
            ownerStoreLit.getSeqFragment().addSeqFragment(currentWaitingLit.getSeqFragment());
            //If the object associated with the lock was modeled...
            if (ownerStoreLit.isModeled()) {
              //Then create a label for the new unwait operation...
              Label unwaitLabel = getStore().getThreadFragment().createLabel(getName() + "," + "unwait"); 
              //Create the unwait node to put in the tfg.
              LocalNode unwaitNode = getStore().getThreadFragment().createLockNode(unwaitLabel);
              //Update the sequence fragment belonging to the owner set literal.
              ownerStoreLit.getSeqFragment().addTfgNode(unwaitNode);
            }
            //Make sure all held locks are updated by taking the unwaits operation on the
            //new owner with the context of the current thread store as its argument.
            newStores.addAll(getNonErrorStores(ownerStoreLit, getStore().unwaits(ownerStoreLit)));
            //Trace the action.
            FlaversTrans.trace("Waiter, " + waiter.getName() + ", has entered critical region...");
          } else {
            //Waiting on a lock from a non-waiting paused state.
            getStore().getSystemFragment().addErrorResult(currentWaitingLit);
          }
        }
      } else {
        //The lock is not available...
        getStore().getSystemFragment().addErrorResult(currentNotAvailLockLit);
      }
    }//Not available result loop
    
    //Return the new stores created by the unwait operation.
    return newStores;
  }
  
  /**
   * Returns a list of stores that contain the newly unwaiting lock
   * for a reentrant unwaiting operation.
   * @return a list of stores that contain the newly unwaiting lock
   * for a reentrant unwaiting operation.
   */
  protected List unwaitsReentrant() {
    //Get the thread doing the waiting.
    BirThread waiter = getStore().getThreadFragment().getBirThread();
    //Get the lock state.
    OwnerSetPrimStoreLitInterface ownerStoreLit = getOwner2();
    //Get the reentrancy count.
    ReentrantCountPrimStoreLitInterface lockRCStoreLit = getReentrantCount2();
    //Get the waiting set for the waiter.
    WaitingSetPrimStoreLitInterface waitingStoreLit = getStore().getWaiting2(waiter.getName());
    //The new stores created along the way.
    List newStores = new ArrayList();
    //If the lock is not reentrant..
    if(!isReentrant()) {
      //Then throw an illegal argument exception.
      throw new IllegalArgumentException("The lock is not reentrant.");
    }
    //Get the results to the not available lock operation.
    List notAvailLockResults = ownerStoreLit.notAvailLock();
    //Get the known values from the results.
    notAvailLockResults  = getKnownValues(notAvailLockResults);
    //Loop over all the results.
    for (int i = 0; i < notAvailLockResults.size(); i++) {
      //Get the current not available result.
      BoolLitInterface currentNotAvailLockResult = (BoolLitInterface)notAvailLockResults.get(i);
      //Get the current not available lock lit.
      BoolLit currentNotAvailLockLit = (BoolLit)currentNotAvailLockResult.getPrimLit();
      //If false, there is a path where the lock is available...
      if (!currentNotAvailLockLit.getBooleanValue()) {
        //Now we use the wait set and will want these results.
        waitingStoreLit.setSeqFragment(currentNotAvailLockLit.getSeqFragment());
        //Get the results to the is waiting operation for the current
        //waiter on this lock.
        List waitingResults = waitingStoreLit.isWaiting(getName(), waiter.getName());
        //Get the known values from the results.
        waitingResults = getKnownValues(waitingResults);
        //Loop over all the is wait results.
        for (int j = 0; j < waitingResults.size(); j++) {
          //Get the current is waiting result.
          BoolLitInterface currentWaitingResult = (BoolLitInterface)waitingResults.get(j);
          //Get the current is waiting lit.
          BoolLit currentWaitingLit = (BoolLit)currentWaitingResult.getPrimLit();
          //False means that it is no longer waiting on this lock (in the context
          //of the current store context)...
          if (!currentWaitingLit.getBooleanValue()) {
            //Get the stores containing the new waiting thread store contexts.
            List currentThreadRCUnwaitStores = null;
            //Get the reentrant count for the waiter.
            ReentrantCountPrimStoreLitInterface threadRCStoreLit = getStore().getReentrantCount2(waiter);
            //Store the reentrant count unwaits.
            List unwaitLits = null;
            //Set the thread reentrant count store lit's sequence fragment to the
            //current thread store's sequence fragment combined with the sequence
            //fragment of the is waiting lit.
            threadRCStoreLit.setSeqFragment(new SeqFragment(getSeqFragment()));
            // The store's fragment comes first, then the failed isWaiting test that made the
            // unwait feasible.
            threadRCStoreLit.getSeqFragment().addSeqFragment(currentWaitingLit.getSeqFragment());
            //Get the reentrant count unwaiting values.
            unwaitLits = threadRCStoreLit.choose();
            //Loop over all reentrant count unwait lits.
            for(int k = 0; k < unwaitLits.size(); k++) {
              //Get the current unwait threadRC lit.
              ReentrantCountLit currentUnwaitLit = (ReentrantCountLit)unwaitLits.get(k);
              //Get the actual unwait value.
              int currentUnwaitValue = currentUnwaitLit.getIntValue(); 
              //If the unwaiting value is a valid value for the current reentrant count...
              if(currentUnwaitValue > 0 && currentUnwaitValue <= lockRCStoreLit.getReentrantCount().getMaxVal().getValue()) {
                //If the object associated with the lock was modeled...
                if (ownerStoreLit.isModeled()) {
                  //Then create a label for the new unwait operation...
                  Label unwaitLabel = getStore().getThreadFragment().createLabel(getName() + "," + "unwait" + "," + currentUnwaitValue); 
                  //Create the unwait node to put in the tfg.
                  LocalNode unwaitNode = getStore().getThreadFragment().createLockNode(unwaitLabel);
                  //Update the sequence fragment belonging to the unwait value literal.
                  currentUnwaitLit.getSeqFragment().addTfgNode(unwaitNode);
                }
                //Unwait the thread reentrant count literal.
                threadRCStoreLit.setSeqFragment(currentUnwaitLit.getSeqFragment());
                // Only counts from 1 up to the lock count's maximum get this far. For example,
                // with a maximum of 3, the values 1, 2 and 3 proceed and 0 is reported as an
                // error.
                currentThreadRCUnwaitStores = getNonErrorStores(threadRCStoreLit, getStore().unwaits(threadRCStoreLit, currentUnwaitValue));
                //Loop over the new thread reentrant count unwaiting thread contexts.
                for(int l = 0; l < currentThreadRCUnwaitStores.size(); l++) {
                  //Get the current thread reentrant count unwaiting context.
                  ThreadStore currentThreadRCUnwaitStore = (ThreadStore)currentThreadRCUnwaitStores.get(l);
                  //Get the corresponding lock reentrant count literal.
                  ReentrantCountPrimStoreLitInterface currentLockRCStoreLit = (ReentrantCountPrimStoreLitInterface)currentThreadRCUnwaitStore.getPrimStoreLit2(lockRCStoreLit.getLValue());
                  //Store the results of unwaiting the current lock reentrant count.
                  List currentLockRCUnwaitStores = null;
                  //Set the sequence fragment for the current lockRC literal on the thread.
                  currentLockRCStoreLit.setSeqFragment(currentThreadRCUnwaitStore.getSeqFragment());
                  //Run the unwait operation.
                  currentLockRCUnwaitStores = getNonErrorStores(currentLockRCStoreLit, currentThreadRCUnwaitStore.unwaits(currentLockRCStoreLit, currentUnwaitValue));
                  //Loop over all those contexts that are unwaiting of the current unwaiting thread
                  //context.
                  for(int m = 0; m < currentLockRCUnwaitStores.size(); m++) {
                    //Get the current unwaited lock reentrant count unwaiting context.
                    ThreadStore currentLockRCUnwaitStore = (ThreadStore)currentLockRCUnwaitStores.get(m);
                    //Get the corresponding owner set literal.
                    OwnerSetPrimStoreLitInterface currentOwnerStoreLit = (OwnerSetPrimStoreLitInterface)currentLockRCUnwaitStore.getPrimStoreLit2(ownerStoreLit.getLValue());
                    //Set the owner set literal's sequence fragment.
                    currentOwnerStoreLit.setSeqFragment(currentLockRCUnwaitStore.getSeqFragment());
                    //Make sure all held locks are updated by taking the unwait operation on the
                    //new owner with the context of the current thread store as its argument.
                    newStores.addAll(getNonErrorStores(currentOwnerStoreLit, currentLockRCUnwaitStore.unwaits(currentOwnerStoreLit.unwaits())));
                    //Trace the action.
                    FlaversTrans.trace("Waiter, " + waiter.getName() + ", has entered critical region...");
                  }//Unwaiting contexts loop
                }//Unwaiting contexts loop
              } else {
                //The unwait value is not a valid reentrant count.
                getStore().getSystemFragment().addErrorResult(currentUnwaitLit);
              }
            }
            //If it wasn't waiting on this lock.
          } else {
            //Waiting on a lock from a non-waiting paused state.
            getStore().getSystemFragment().addErrorResult(currentWaitingLit);
          }
        }
      } else {
        //The lock is not available...
        getStore().getSystemFragment().addErrorResult(currentNotAvailLockLit);
      }
    }//Not available result loop
    
    //Return the new stores created by the unwait operation.
    return newStores;
  }
  
  /**
   * Unwaits on the locks.
   * @return A <code>List</code> containing the new, updated thread store contexts.
   */
  public List unwaits() {
    //Get the thread doing the waiting.
    BirThread waiter = getStore().getThreadFragment().getBirThread();
    //The new stores created along the way.
    List newStores = new ArrayList();
    //Trace some action...
    FlaversTrans.trace("Thread, " + waiter.getName() + ", is unwaiting on Lock, " + getName());
    //If it is not a waiting lock...
    if(!isWaiting()) {
      // The waiting capability is checked before the modeled check, the same as in the other
      // wait-related entry points.
      throw new UnsupportedOperationException("Lock, " + getName() + ", does not support unwait.");
    }
    //If this lock is not modeled...
    if(!isModeled()) {
      //Then don't bother running the update, just return a no-op store.
      newStores = lockOpNoops();
    } else if(isReentrant()) {
      //Then unwait the reentrant way.
      newStores = unwaitsReentrant();
    } else {
      //Then unwait the non-reentrant way.
      newStores = unwaitsNonReentrant();
    }//Modeled store lit check
    
    //Return the new stores resulting from the unwait operation.
    return newStores;
  }

  /* ****************************************************************************
   * LITERAL INTERFACE FUNCTIONS
   * ****************************************************************************/
  /**
   * Creates a new a lock lit interface.
   * @param type the type to use for the creation of the new
   * lit.
   */
  public LitInterface createLitInterface(Type type) {
    // The new literal shares only the state variable and name with this one. Its lock information
    // stays null, so reentrancy and waiting are read from the given type.
    return new LockCompStoreLit(getStateVar(), getName(), (Lock)type);
  }

  /**
   * Clones this lock literal interface.
   */
  @Override
  public Object clone() {
    LockCompStoreLit toReturn = (LockCompStoreLit)super.clone();
    // The lock information is carried over to the clone, so the clone reports the same reentrancy
    // and waiting values as this literal.
    toReturn.setLockInfo(getLockInfo());
    return toReturn;
  }

}
