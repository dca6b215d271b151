package laser2.flavers.java.bext.analyses;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.StateVar;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Contains information about a StateVar L{Bext}.  Particularly, 
 * stores all the BirThreads that reference the StateVar.
 */  
public class StateVarInfo {
  // All the member variables
  //
  /** The StateVar */
  private StateVar var_;
  /** The BirThreads that reference var */
  private Set threads_;
  
  /**
   * Creates a new StateVarInfo for var.
   */    
  StateVarInfo(StateVar var) {
    var_ = var;
    // LinkedHashSet keeps referencing threads in the order they were first recorded, so toString
    // and getThreads list them in that order; a thread added twice appears once.
    threads_ = new LinkedHashSet();
  }
  
  public StateVar getVar() {
    return var_;
  }
  
  /**
   * Adds the BirThread that reference the var being described.
   * If thread is not already present in var's set of referencing
   * BirThreads, thread is added to the var's set of referencing threads, 
   * then return true.  Otherwise the var's set of 
   * referencing threads remains unmodified, then return false.
   * 
   * @param thread to be added as a referencing thread.
   * @return true if thread is added to the referencing threads set.
   */
  boolean addThread(BirThread thread) {
    return threads_.add(thread);
  }
  
  /**
   * Returns an unmodifiable view of the BirThreads that reference the StateVar 
   * being described.
   * 
   * @return the BirThreads referencing the StateVar being described.
   */
  public Set getThreads() {
    return Collections.unmodifiableSet(threads_);
  }
  
  /**
   * A var is global when it has no declaring thread; this is the exact negation of isLocal, so
   * every var is one or the other.
   */
  public boolean isGlobal() {
    if ( var_.getThread() == null ) {
      return true;
    }
    // else
    return false;
  }
  
  /**
   * True only for a global var referenced by exactly one thread; a global var with no recorded
   * threads or two or more is not global-local.
   */
  public boolean isGlobalLocal() {
    if ( isGlobal() ) {
      if ( getThreads().size() == 1 ) {
        return true;
      }
    }
    
    // else
    return false;
  }
  
  public boolean isLocal() {
    if ( var_.getThread() != null ) {
      return true;
    }
    // else
    return false;
  }  
  
  /**
   * The thread set is printed in insertion order, as the set's own toString renders it.
   */
  public String toString() {
    return new StringBuilder()
      .append("Var: ")
      .append(var_.getName())
      .append(", Threads: ")
      .append(threads_)
      .toString();
  }
          
}
