/*
 * Models a lock's owner variable for one thread fragment. locks and unwaits define the store as
 * the current thread's owner literal, while unlocks and waits define it as the no-owner literal.
 * notAvailLock and hasLock compare the store against the no-owner literal or a named thread's
 * owner literal. They expand each boolean result into its concrete choices and tag each choice's
 * sequence fragment with a labelled local node. Error stores get the raw comparison results back
 * without labels.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.BirThread;

import java.util.ArrayList;
import java.util.List;

import laser2.flavers.java.bext.OwnerSet;

public class AtOwnerSetPSLStrategy extends AbstractAtCCPSLStrategy implements OwnerSetPSLStrategyInterface {

  public AtOwnerSetPSLStrategy(OwnerSetPrimStoreLit ownerSetPrimStoreLit) {
    super(ownerSetPrimStoreLit);
  }

  /**
   * Literal holding the owner set's no-owner value; it is the comparison target for lock
   * availability and the value written by unlocks and waits.
   */
  protected OwnerSetLit getNoOwnerSetLit() {
    return new OwnerSetLit(getOwnerSet(),
                      getOwnerSet().getNoOwner().getValue());
  }

  /**
   * Owner literal for the thread whose fragment is being translated, looked up by that BIR
   * thread's name.
   */
  private OwnerSetLit getOwner() {
    BirThread owner =
      getThreadFragment().getBirThread();

    return getOwnerSetLit(owner.getName());
  }

  protected OwnerSetLit getOwnerSetLit(String threadName) {
    return new OwnerSetLit(getOwnerSet(),
		      getOwnerSet().getOwner(threadName).getValue());
  }

  private OwnerSet getOwnerSet() {
    return getOwnerSetPrimStoreLit().getOwnerSet();
  }

  public OwnerSetPrimStoreLit getOwnerSetPrimStoreLit() {
    return (OwnerSetPrimStoreLit)getPrimStoreLit();
  }

  public List notAvailLock() {
    OwnerSetPrimStoreLit ownerStoreLit =
      getOwnerSetPrimStoreLit();
    OwnerSetLit noOwnerLit =
      getNoOwnerSetLit();
    List results = new ArrayList();

    // Error stores skip labelling and fall through to the unlabelled ne results further down.
    if(! getOwnerSetPrimStoreLit().isError()) {
      List neResults = ownerStoreLit.ne(noOwnerLit);

      for(int i=0; i<neResults.size(); i++) {
  BoolLitInterface currentNeResult = (BoolLitInterface)neResults.get(i);
  // choose() expands a possibly unknown boolean into concrete BoolLits, so each branch gets its
  // own label node.
  List currentNeBoolLits = currentNeResult.choose();

  for(int j=0; j<currentNeBoolLits.size(); j++) {
    BoolLit currentNeBoolLit = (BoolLit)currentNeBoolLits.get(j);

    // The test is "owner != no owner", so false means the lock is free (availLock) and true means
    // it is held (notAvailLock).
    if(! currentNeBoolLit.getBooleanValue()) {
      String availLockLabelName =
        getOwnerSet().getLockName() + "," + "availLock";

      currentNeBoolLit.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(availLockLabelName, false));
    }else {
      String notAvailLockLabelName =
        getOwnerSet().getLockName() + "," + "notAvailLock";

      currentNeBoolLit.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(notAvailLockLabelName, false));
    }
    // The list holds the expanded BoolLits, one entry per branch, not the original
    // BoolLitInterface results.
    results.add(currentNeBoolLit);
  }
      }

      return results;
    }

    results.addAll(ownerStoreLit.ne(noOwnerLit));

    return results;
  }

  public List hasLock(String threadName) {
    OwnerSetPrimStoreLit ownerStoreLit =
      getOwnerSetPrimStoreLit();
    OwnerSetLit ownerLit =
      getOwnerSetLit(threadName);
    List results = new ArrayList();

    if(! ownerStoreLit.isError()) {
      List eqResults = ownerStoreLit.eq(ownerLit);

      for(int i=0; i<eqResults.size(); i++) {
  BoolLitInterface currentEqResult = (BoolLitInterface)eqResults.get(i);
  List currentEqBoolLits = currentEqResult.choose();

  for(int j=0; j<currentEqBoolLits.size(); j++) {
    BoolLit currentEqBoolLit = (BoolLit)currentEqBoolLits.get(j);

    // Labels carry the thread name; for example, lock name L and thread t1 give "L,hasLock,t1" on
    // the true branch and "L,notHasLock,t1" on the false one.
    if(currentEqBoolLit.getBooleanValue()) {
      String hasLockLabelName =
        getOwnerSet().getLockName() + "," +
        "hasLock" + "," + threadName;

      currentEqBoolLit.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(hasLockLabelName, false));
    }else {
      String notHasLockLabelName =
        getOwnerSet().getLockName() + "," +
        "notHasLock" + "," + threadName;

      currentEqBoolLit.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(notHasLockLabelName, false));
    }
    results.add(currentEqBoolLit);
  }
      }

      return results;
    }

    results.addAll(ownerStoreLit.eq(ownerLit));

    return results;
  }

  /**
   * locks and unwaits both make the current thread the owner; unlocks and waits both reset the
   * store to no owner.
   */
  public void locks() {
    OwnerSetLit ownerSetLit =
      getOwner();

    define(ownerSetLit);
  }

  public void unlocks() {
    OwnerSetLit noOwnerSetLit =
      getNoOwnerSetLit();

    define(noOwnerSetLit);
  }

  public void waits() {
    OwnerSetLit noOwnerSetLit =
      getNoOwnerSetLit();

    define(noOwnerSetLit);
  }

  public void unwaits() {
    OwnerSetLit ownerSetLit =
      getOwner();

    define(ownerSetLit);
  }
}
