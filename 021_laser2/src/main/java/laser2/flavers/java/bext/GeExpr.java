/*
 * Greater-or-equal comparison node that dispatches to caseGeExpr on an expression switch and
 * always reports a boolean type, whatever its operand types.
 */
package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.BinaryExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Type;

public class GeExpr extends BinaryExpr implements Expr {
  
  public GeExpr(Expr op1, Expr op2) {
    super(op1, op2);
  }
  
  public void apply(Switch sw) {
    ((BextExprSwitch)sw).caseGeExpr(this);
  }
  
  public Type getType() {
    return Type.booleanType;
  }
}
