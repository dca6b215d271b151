/*
 * Builds the indexed automaton for a reentrant count constraint, whose object is either a lock or
 * a thread, depending on isLock. build walks the states and skips the violation state. For a lock,
 * only the state labelled with the minimum value gets violation transitions, on the lock's MUST
 * region, and the walk ends there. For a thread, each other state gets violation transitions on
 * the table's getNotWAITUNWAIT nodes for that thread. The values come from the
 * ReentrantCountCCInfo that the superclass stores.
 */
package laser2.flavers.java.cc.indexedcc;

import java.util.Enumeration;

import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.cc.ReentrantCountCC;
import laser2.flavers.java.cc.ReentrantCountCCInfo;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.Lock;
import laser2.flavers.java.tfg.analysis.CriticalRegion;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;

public class IndexedReentrantCountCC extends AbstractIndexedCC {

  //
  // Constructors
  //

  public IndexedReentrantCountCC(ReentrantCountCC reentrantCountCC,
                                 CriticalRegionTable CRTable)
      throws IndexedFsaError {
    // The superclass sets the CC info first, so isLock, getObjectName and getMinValue are ready
    // for build.
    super(reentrantCountCC, CRTable.getTfg());
    build(reentrantCountCC, CRTable);
  }

  //
  // Helper Methods for Constructors
  //

  protected void build(ReentrantCountCC reentrantCountCC,
                       CriticalRegionTable CRTable) throws IndexedFsaError {
    JavaTfg tfg = CRTable.getTfg();
    Enumeration statesEnum = getAllStates();
    while (statesEnum.hasMoreElements()) {
      IndexedConstraintState currentState =
          (IndexedConstraintState) statesEnum.nextElement();
      if (currentState.isViolation()) {
        continue;
      } else if (currentState.getStateLabel().equals(getMinValue() + "")) {
        // There is only one choice...
        // 
        if (isLock()) {
          Lock lock = tfg.getLock(getObjectName());
          CriticalRegion CRLock = CRTable.getCriticalRegion(lock);
          setViolationTransitions(currentState, CRLock.getMUST());
          // For a lock, no state but the minimum one is given transitions, so the loop can stop at
          // it.
          break;
        }
      } else {
        // Only a non-lock object adds transitions here; for a lock, states above the minimum are
        // left without them.
        if (!isLock()) {
          // The object name is looked up as a task and cast to JavaThread, so a task of another
          // type fails with ClassCastException.
          JavaThread waitingThread = (JavaThread) tfg.getTask(getObjectName());
          setViolationTransitions(currentState, CRTable
							.getNotWAITUNWAIT(waitingThread));
        }
      }
    }
  }

  //
  // Attribute Getters
  //
  
  private ReentrantCountCCInfo getReentrantCountCCInfo() {
    return (ReentrantCountCCInfo) getCCInfo();
  }

  public boolean isLock() {
    return getReentrantCountCCInfo().isLock();
  }

  public String getObjectName() {
    return getReentrantCountCCInfo().getObjectName();
  }

  public int getMinValue() {
    return getReentrantCountCCInfo().getMinValue();
  }

  public int getMaxValue() {
    return getReentrantCountCCInfo().getMaxValue();
  }

  //
  // Methods from AbstractIndexedCC
  //

  protected String toDotGraphAttributes(boolean showSelfLoops,
                                        boolean showToViolation) {
    String toReturn = super.toDotGraphAttributes(showSelfLoops, showToViolation);
    // is_lock is written without quotes, and the object name and max value in quotes; the minimum
    // value is not written.
    toReturn += "is_lock = " + 
                isLock() + 
                ";" + LS;
    toReturn += "object_name = \"" + 
                getObjectName() + 
                "\";" + LS;
    toReturn += "max_value = \"" + 
                getMaxValue() + 
                "\";" + LS;
    return toReturn;
  }
  
  //
  // Attributes
  //

  /**
   * For avoiding warnings.
   */
  private static final long serialVersionUID = 4685251304778272319L;
}
