/*
 * Store-level view of an OwnerSet. Unlike the strategy's void operations, each lock or wait change
 * here returns a new store interface.
 */
package laser2.flavers.java.tfg.translator;

import java.util.List;

public interface OwnerSetPrimStoreLitInterface extends CCPrimStoreLitInterface, OwnerSetLitInterface {
  public List notAvailLock();
  public List hasLock(String threadName);
  public OwnerSetPrimStoreLitInterface locks();
  public OwnerSetPrimStoreLitInterface unlocks();
  public OwnerSetPrimStoreLitInterface waits();
  public OwnerSetPrimStoreLitInterface unwaits();
}
