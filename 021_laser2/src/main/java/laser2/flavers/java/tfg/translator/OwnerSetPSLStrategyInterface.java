/*
 * Strategy behind an OwnerSetPrimStoreLit. Lock queries return lists. The lock and wait operations
 * return nothing and change state in place.
 */
package laser2.flavers.java.tfg.translator;

import java.util.List;

public interface OwnerSetPSLStrategyInterface extends CCPSLStrategyInterface {
  public OwnerSetPrimStoreLit getOwnerSetPrimStoreLit();
  public List notAvailLock();
  public List hasLock(String threadName);
  public void locks();
  public void unlocks();
  public void waits();
  public void unwaits();
}
