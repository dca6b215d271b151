/*
 * Builds the indexed automaton for an owner constraint on one lock, using the TFG and critical
 * regions from a CriticalRegionTable. After the superclass has set up the states and checked the
 * CC, build visits every state that is not the violation state. A "NoThread" state gets violation
 * transitions for every node in the lock's MUST region. A state named after an owner thread gets
 * them for that thread's nodes in getNOT and for every other owner-set thread's nodes in getMUST.
 * Any other label is rejected.
 */
package laser2.flavers.java.cc.indexedcc;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;

import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.cc.OwnerCC;
import laser2.flavers.java.cc.OwnerCCInfo;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.Lock;
import laser2.flavers.java.tfg.analysis.CriticalRegion;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;

public class IndexedOwnerCC extends AbstractIndexedCC {

  //
  // Constructors
  //

  /**
   * Constructs a new IndexedOwnerCC with the given CC and
   * CriticalRegionTable.
   */
  public IndexedOwnerCC(OwnerCC ownerCC,
			CriticalRegionTable CRTable) throws IndexedFsaError {
    // The superclass stores the CC info and checks it is well formed first, so getLockName already
    // works inside build.
    super(ownerCC, CRTable.getTfg());
    build(ownerCC, CRTable);
  }

  //
  // Helper Methods for Constructors
  //

  protected void build(OwnerCC ownerCC,
		       CriticalRegionTable CRTable) throws IndexedFsaError {
    JavaTfg tfg = CRTable.getTfg();
    // The lock is found by the name in the CC info, and its critical region is looked up once for
    // all the states.
    Lock lock = tfg.getLock(getLockName());
    CriticalRegion CRLock = CRTable.getCriticalRegion(lock);
    
    // Now, walk through the states.
    // 
    Enumeration statesEnum = getAllStates();
    while (statesEnum.hasMoreElements()) {
      IndexedConstraintState currentState = 
	(IndexedConstraintState) statesEnum.nextElement();
      // The violation state is skipped, so no transitions are added from it.
      if (currentState.isViolation()) {
	continue;
      }
      // The label is compared as a string; only "NoThread" and the names in the OwnerCC's owner
      // set are accepted.
      if (currentState.getStateLabel().equals("NoThread")) {
	setViolationTransitions(currentState,
				CRLock.getMUST());
      } else if (ownerCC.getOwnerThreadNames().contains(currentState.getStateLabel())) {
	String currentOwnerThreadName = currentState.getStateLabel();
	// This walks the lock's own owner set, not the CC's list; with owner set {A,B} and state "A",
	// A's nodes come from getNOT("A") and B's from getMUST("B").
	Iterator threadNamesItr = lock.getOwnerSet().iterator();
	while (threadNamesItr.hasNext()) { 
	  String currentThreadName = (String) threadNamesItr.next();
	  if (currentThreadName.equals(currentOwnerThreadName)) {
	    setViolationTransitions(currentState, CRLock.getNOT(currentThreadName));
	  } else {
	    setViolationTransitions(currentState, CRLock.getMUST(currentThreadName));
	  }
	}
      } else {
	// A label that is neither "NoThread" nor an owner thread name stops the build.
	throw new IllegalArgumentException("IndexedFsaState, " + currentState + 
					   ", is not supported.");
      }
    }
  }

  //
  // Attribute Getters and Setters 
  //
  
  public OwnerCCInfo getOwnerCCInfo() {
    return (OwnerCCInfo) getCCInfo();
  }

  public String getLockName() {
    return getOwnerCCInfo().getLockName();
  }
  
  public SortedSet getOwnerThreadNames() {
    return getOwnerCCInfo().getOwnerThreadNames();
  }

  //
  // Methods from AbstractIndexedCC
  //

  protected String toDotGraphAttributes(boolean showSelfLoops,
                                        boolean showToViolation) {
    // The lock name and the owner-name set are added to the superclass attributes; the set is
    // written in its toString form.
    String toReturn = super.toDotGraphAttributes(showSelfLoops, showToViolation);
    toReturn += "lock_name = \"" +
                getLockName() + 
                "\";" + LS;
    toReturn += "owner_thread_names = \"" + 
                getOwnerThreadNames() + "\";" + LS;
    return toReturn;
  }

  //
  // Private Attributes
  //

  /**
   * To avoid warnings.
   */ 
  private static final long serialVersionUID = 5315299784738175519L;
}
