/*
 * Action standing for a transformation's guard check; it dispatches to caseGuardAction and fetches
 * the guard from the wrapped transformation on each call instead of storing it.
 */
package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.AbstractAction;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Transformation;

public class GuardAction extends AbstractAction {
  
  Transformation trans;
  
  public GuardAction(Transformation trans) {
    this.trans = trans;
  }
  
  public void apply(Switch sw) {
    ((BextExprSwitch)sw).caseGuardAction(this);
  }
  
  public Transformation getTrans() {
    return trans;
  }
  
  public Expr getGuard() {
    return trans.getGuard();
  }
}
