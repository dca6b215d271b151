/*
 * Action naming the jump of a transformation; it dispatches to caseGotoAction and reads both
 * endpoint locations from the wrapped transformation, so it holds no locations of its own.
 */
package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.AbstractAction;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.Transformation;

public class GotoAction extends AbstractAction {
  
  Transformation trans;
  
  public GotoAction(Transformation trans) {
    this.trans = trans;
  }
  
  public void apply(Switch sw) {
    ((BextExprSwitch)sw).caseGotoAction(this);
  }
  
  public Transformation getTrans() {
    return trans;
  }
  
  public Location getFromLoc() {
    return trans.getFromLoc();
  }
  
  public Location getToLoc() {
    return trans.getToLoc();
  }
}
