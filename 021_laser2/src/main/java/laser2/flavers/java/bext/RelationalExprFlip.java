/*
 * Rewrites a relational BIR expression into the equivalent one with its operands swapped and its
 * operator mirrored, so the truth value is kept. For example, a < b becomes b > a and a >= b
 * becomes b <= a, while == and != only swap sides. flip clears the shared result slot, visits the
 * expression, then reads back what the matching case stored.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;

public class RelationalExprFlip extends AbstractBextExprSwitch {

  public RelationalExprFlip() {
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

  public Expr flip(Expr relationalExpr) {
    Expr flippedExpr = null;

    // Reset so that a result stored by an earlier flip cannot be returned for this expression.
    reinit();
    relationalExpr.apply(this);
    flippedExpr = getExprResult();

    return flippedExpr;
  }

  public void caseEqExpr(EqExpr eqExpr) {
    setExprResult(new EqExpr(eqExpr.getOp2(), eqExpr.getOp1()));
  }

  public void caseGeExpr(GeExpr geExpr) {
    setExprResult(new LeExpr(geExpr.getOp2(), geExpr.getOp1()));
  }

  public void caseGtExpr(GtExpr gtExpr) {
    setExprResult(new LtExpr(gtExpr.getOp2(), gtExpr.getOp1()));
  }

  public void caseLeExpr(LeExpr leExpr) {
    setExprResult(new GeExpr(leExpr.getOp2(), leExpr.getOp1()));
  }

  public void caseLtExpr(LtExpr ltExpr) {
    setExprResult(new GtExpr(ltExpr.getOp2(), ltExpr.getOp1()));
  }

  public void caseNeExpr(NeExpr neExpr) {
    setExprResult(new NeExpr(neExpr.getOp2(), neExpr.getOp1()));
  }

  /**
   * Expression kinds without a case here are rejected with an exception rather than returned
   * unchanged.
   */
  public void defaultCase(Object nonRelationalExpr) {
    throw new UnsupportedOperationException("Expr, " + nonRelationalExpr
                                            + ", is not supportted.");
  }

}
