package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.ActionVector;
import edu.ellavo.cis.bandera.bir.BoolLit;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LockAction;
import edu.ellavo.cis.bandera.bir.TransVector;
import edu.ellavo.cis.bandera.bir.Transformation;

/**
 * Static helpers that classify BIR locations, taking the waiting locations built by this frontend
 * into account.
 */
public class BextUtils {
  
  /**
   * Return whether or not this location is a <tt>waiting</tt>
   * location.  The latter has the following structure:
   * <ul>
   *   <li> single out-trans, <tt>trans</tt>.
   *   <li> <tt>trans</tt> is visible, has a true guard, and a
   *     3 length action vector,
   *     GuardAction, LockAction, GotoAction
   *   <li> the <tt>LockAction</tt> is a wait
   * </ul>
   * @return true if this location is a <tt>waiting</tt>
   * location.
   */
  public static boolean isWaitLoc(Location loc) {
    // The checks run from cheapest to most specific, and any mismatch returns false at once.
    TransVector outTransformations = loc.getOutTrans();
    if (outTransformations.size()!=1) {
      return false;
    }
    Transformation outTransformation = 
      outTransformations.firstElement();
    if (!outTransformation.isVisible()) {
      return false;
    }
    // Only the literal true counts; a guard that is always true but written as any other
    // expression fails this test.
    Expr guard = outTransformation.getGuard();
    if (!(guard instanceof BoolLit) ||
        !((BoolLit)guard).getValue()) {
       return false; 
    }
    ActionVector actions = outTransformation.getActions();
    if (actions.size()!=3) {
      return false;
    }
    // The order matters: a guard action at index 0, the wait at index 1 and a goto at index 2; the
    // same actions in another order do not qualify.
    if (!(actions.elementAt(0) instanceof GuardAction)) {
      return false;
    }
    Action action1 = actions.elementAt(1);
    // This uses LockAction.isWait, not BextLockAction.isWaiting, so it tests the base wait
    // operation rather than code 64.
    if (!(action1 instanceof LockAction) ||
        !((LockAction)action1).isWait()) {
      return false;
    }
    if (!(actions.elementAt(2) instanceof GotoAction)) {
      return false;
    }
    return true;
  }
  
  /**
   * Return whether or not the location provided is visible or
   * is a <tt>waiting</tt>-location.  A <tt>waiting</tt>
   * location has the following structure:
   * <ul>
   *   <li> single out-trans, <tt>trans</tt>.
   *   <li> <tt>trans</tt> is visible, has a true guard, and a
   *     3 length action vector,
   *     GuardAction, LockAction, GotoAction
   *   <li> the <tt>LockAction</tt> is a wait
   * </ul>
   * @param loc a location with possible out-transformations.
   * @return true if the location is visible or is a
   * <tt>waiting</tt>-location.
   */
  public static boolean isVisible(Location loc) {
    // A location counts as visible if either it is visible itself or it has the waiting shape,
    // even when it is marked invisible.
    if (!loc.isVisible() && !isWaitLoc(loc)) {
      return false;
    }
    return true;
  }
}
