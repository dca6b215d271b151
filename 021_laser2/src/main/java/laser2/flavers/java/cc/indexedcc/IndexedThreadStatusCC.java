/*
 * Builds the indexed automaton for a thread-status constraint on one callee thread. Every state
 * labelled "dead" or "notStarted" gets violation transitions on all of the callee's local nodes,
 * and states with other labels are left as they are.
 */
package laser2.flavers.java.cc.indexedcc;

import java.util.Enumeration;

import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.cc.ThreadStatusCC;
import laser2.flavers.java.cc.ThreadStatusCCInfo;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;

public class IndexedThreadStatusCC extends AbstractIndexedCC {
  //
  // Constructors
  //
  
  public IndexedThreadStatusCC(ThreadStatusCC threadStatusCC,
			       JavaTfg tfg) throws IndexedFsaError {
    super(threadStatusCC, tfg);
    build(threadStatusCC, tfg);
  }
   
  //
  // Helper Methods for Constructors
  // 
  
  protected void build(ThreadStatusCC threadStatusCC,
		       JavaTfg tfg) throws IndexedFsaError {
    // The callee is found by name once before the loop; the task must be a JavaThread, or the cast
    // fails.
    JavaThread calleeThread = (JavaThread) 
                              tfg.getTask(getCalleeThreadName());
    Enumeration statesEnum = getAllStates();
    while (statesEnum.hasMoreElements()) {
      IndexedConstraintState currentState =
	(IndexedConstraintState) statesEnum.nextElement();
      // Both labels use the same node set, so any step of the callee in either state leads to
      // violation.
      if (currentState.getStateLabel().equals("dead")) {
	setViolationTransitions(currentState,
				calleeThread.getLocalNodes());
      } else if (currentState.getStateLabel().equals("notStarted")) {
        setViolationTransitions(currentState,
                                calleeThread.getLocalNodes());
      }
    }
  }

  //
  // Attribute Getters
  //
  
  private ThreadStatusCCInfo getThreadStatusCCInfo() {
    return (ThreadStatusCCInfo) getCCInfo();
  }

  public String getCalleeThreadName() {
    return getThreadStatusCCInfo().getCalleeThreadName();
  }

  //
  // Methods from AbstractIndexedCC
  //
  
  protected String toDotGraphAttributes(boolean showSelfLoops,
                                        boolean showToViolation) {
    // Only the callee thread name is added to the superclass attributes.
    String toReturn = super.toDotGraphAttributes(showSelfLoops, showToViolation);
    toReturn += "callee_thread_name = \"" + 
                getCalleeThreadName() + "\";" + LS;
    return toReturn;
  }
  
  // 
  // Attributes
  //

  /**
   * To avoid warnings.
   */
  private static final long serialVersionUID = 3257284747016548402L;
}
