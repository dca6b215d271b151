/*
 * Builds the indexed waiting constraint in two steps. AbstractIndexedCC is given the WaitingCC and
 * the Tfg of the critical region table, and build then adds violation transitions to its states.
 * The thread name and lock names are read from the WaitingCCInfo.
 */
package laser2.flavers.java.cc.indexedcc;

import java.util.Enumeration;
import java.util.SortedSet;

import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.cc.WaitingCC;
import laser2.flavers.java.cc.WaitingCCInfo;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;

/**
 * The indexed form of a {@link WaitingCC}: while its thread waits on a lock, the
 * thread can reach no node but those of its waits.
 */
public class IndexedWaitingCC extends AbstractIndexedCC {

  public IndexedWaitingCC(WaitingCC waitingCC,
                          CriticalRegionTable CRTable) throws IndexedFsaError {
    super(waitingCC, CRTable.getTfg());
    build(waitingCC, CRTable);
  }

  protected void build(WaitingCC waitingCC,
                       CriticalRegionTable CRTable) throws IndexedFsaError {
    // The waiting thread is looked up by name in the Tfg. The cast requires that task to be a
    // JavaThread.
    JavaThread waitingThread = (JavaThread) CRTable.getTfg().getTask(getWaitingThreadName());
    Enumeration statesEnum = getAllStates();
    // build runs in the constructor after super, so the states it walks are those the superclass
    // created.
    while (statesEnum.hasMoreElements()) {
      IndexedConstraintState currentState =
	(IndexedConstraintState) statesEnum.nextElement();
      // Violation states and the state labeled NO_LOCK get nothing. Every other state gets
      // violation transitions for the node set that getNotWAITWAITING returns for the waiting
      // thread.
      if (currentState.isViolation() ||
          currentState.getStateLabel().equals(WaitingCCInfo.NO_LOCK)) {
	continue;
      }
      setViolationTransitions(currentState,
                              CRTable.getNotWAITWAITING(waitingThread));
    }
  }

  private WaitingCCInfo getWaitingCCInfo() {
    return (WaitingCCInfo) getCCInfo();
  }

  public String getWaitingThreadName() {
    return getWaitingCCInfo().getWaitingThreadName();
  }

  public SortedSet getLockNames() {
    return getWaitingCCInfo().getLockNames();
  }

  protected String toDotGraphAttributes(boolean showSelfLoops,
                                        boolean showToViolation) {
    // The thread name and lock names are appended to the superclass's attributes, one per line.
    String toReturn = super.toDotGraphAttributes(showSelfLoops, showToViolation);
    toReturn += "waiting_thread_name = \"" + getWaitingThreadName() + "\";" + LS;
    toReturn += "lock_names = \"" + getLockNames() + "\";" + LS;
    return toReturn;
  }

  private static final long serialVersionUID = 1L;
}
