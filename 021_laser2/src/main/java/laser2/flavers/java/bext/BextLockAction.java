package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.LockAction;

/**
 * Adds a waiting lock operation, coded as 64, on top of the operations LockAction already knows.
 */
public class BextLockAction extends LockAction implements BextConstants {
  // ======================================================================
  // Constructors
  /**
   * Constructs a lock action.
   * 
   * @param lockExpr
   *          expression assumed to be java.lang.Object type containing the lock
   */
  public BextLockAction(Expr lockExpr, int operation, BirThread thread) {
    super(lockExpr, operation, thread);
  }

  // ======================================================================
  // Accessors
  /**
   * Applies an expression switch to this expression.
   * 
   * @param sw
   *          the expression switch
   */
  public void apply(Switch sw) {
    ((BextExprSwitch) sw).caseBextLockAction(this);
  }

  /**
   * True only when the operation code is 64; every other code, including LockAction's own wait,
   * gives false.
   */
  public boolean isWaiting() {
    // 64 is the waiting operation
    if (getOperation() == WAITING) {
      return true;
    }
    return false;
  }

  /**
   * Names code 64 here and delegates every other code to LockAction, so the base names stay
   * unchanged.
   */
  public static String operationName(int operation) {
    // 64 is the waiting operation
    if (operation == WAITING) {
      return "waiting";
    }
    return LockAction.operationName(operation);
  }  
}
