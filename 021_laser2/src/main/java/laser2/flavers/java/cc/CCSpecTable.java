package laser2.flavers.java.cc;

import edu.ellavo.cis.bandera.bir.BirThread;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.bext.LockInfo;
import laser2.flavers.java.bext.LockInfoTable;
import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.bext.WaitingSet;

/**
 * The concurrency constraint specifications a Bext system implies: for each lock
 * that has owners, its owner CC and, when it is reentrant, its reentrant-count CC;
 * for each thread, its reentrant-count CC and its waiting CC where it has them.
 */
public class CCSpecTable {
  private List ccSpecs_;

  public CCSpecTable(Bext system) {
    ccSpecs_ = new ArrayList();
    LockInfoTable lockInfoTable = system.getLockInfoTable();
    for (Iterator lockNamesItr = lockInfoTable.getLockNames().iterator(); lockNamesItr.hasNext();) {
      String currentLockName = (String) lockNamesItr.next();
      LockInfo currentLockInfo = lockInfoTable.getLockInfo(currentLockName);
      if (!currentLockInfo.getOwnerSet().isEmpty()) {
        ccSpecs_.add(new OwnerCCSpec(currentLockInfo.getOwnerSetType(currentLockName)));
        if (currentLockInfo.isReentrant()) {
          ccSpecs_.add(new ReentrantCountCCSpec(currentLockInfo.getReentrantCountType(currentLockName)));
        }
      }
    }
    for (int i = 0; i < system.getBirThreads().size(); i++) {
      BirThread currentThread = system.getBirThreads().elementAt(i);
      ReentrantCount threadReentrantCount = lockInfoTable.getReentrantCountType(currentThread);
      if (threadReentrantCount != null) {
        ccSpecs_.add(new ReentrantCountCCSpec(threadReentrantCount));
      }
      WaitingSet waitingSet = lockInfoTable.getWaitingSetType(currentThread);
      if (waitingSet != null) {
        ccSpecs_.add(new WaitingCCSpec(waitingSet));
      }
    }
  }

  public List getCCSpecs() {
    return new ArrayList(ccSpecs_);
  }
}
