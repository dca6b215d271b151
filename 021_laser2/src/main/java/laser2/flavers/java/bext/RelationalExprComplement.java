/*
 * Builds the logical negation of one relational BIR expression by visiting it and creating the
 * opposite comparison over the same two operands, kept in the same order. For example, a < b
 * becomes a >= b and a == b becomes a != b. The result passes through the switch's result slot,
 * which complement clears before each visit.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;

public class RelationalExprComplement extends AbstractBextExprSwitch {

  public RelationalExprComplement() {
    reinit();
  }

  protected void reinit() {
    setExprResult(null);
  }

  protected Expr getExprResult() {
    return (Expr) getResult();
  }

  protected void setExprResult(Expr relationalExpr) {
    setResult(relationalExpr);
  }

  public Expr complement(Expr relationalExpr) {
    Expr complementedExpr = null;

    // Clearing first keeps a result left over from an earlier call from being returned for this
    // one.
    reinit();
    relationalExpr.apply(this);
    complementedExpr = getExprResult();

    return complementedExpr;
  }

  public void caseEqExpr(EqExpr eqExpr) {
    setExprResult(new NeExpr(eqExpr.getOp1(), eqExpr.getOp2()));
  }

  public void caseGeExpr(GeExpr geExpr) {
    setExprResult(new LtExpr(geExpr.getOp1(), geExpr.getOp2()));
  }

  public void caseGtExpr(GtExpr gtExpr) {
    setExprResult(new LeExpr(gtExpr.getOp1(), gtExpr.getOp2()));
  }

  public void caseLeExpr(LeExpr leExpr) {
    setExprResult(new GtExpr(leExpr.getOp1(), leExpr.getOp2()));
  }

  public void caseLtExpr(LtExpr ltExpr) {
    setExprResult(new GeExpr(ltExpr.getOp1(), ltExpr.getOp2()));
  }

  public void caseNeExpr(NeExpr neExpr) {
    setExprResult(new EqExpr(neExpr.getOp1(), neExpr.getOp2()));
  }

  /**
   * Any expression this switch routes here, such as a non-relational one, raises an exception
   * instead of producing a null complement.
   */
  public void defaultCase(Object nonRelationalExpr) {
    throw new UnsupportedOperationException("Expr, " + nonRelationalExpr
                                            + ", is not supportted.");
  }

}
