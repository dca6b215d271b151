/*
 * Collects the state variables an expression reads by walking it as an expression switch.
 * getUsed(Expr) starts a fresh vector, applies the expression to this switch, and each case
 * recurses into sub-expressions until StateVar nodes add themselves. The vector is held as the
 * switch's result, so it is state shared across one walk and replaced on the next call. Literals
 * and thread location tests contribute nothing, so an expression made only of literals yields an
 * empty vector.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.AddExpr;
import edu.ellavo.cis.bandera.bir.AndExpr;
import edu.ellavo.cis.bandera.bir.ArrayExpr;
import edu.ellavo.cis.bandera.bir.BinaryExpr;
import edu.ellavo.cis.bandera.bir.BoolLit;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.DerefExpr;
import edu.ellavo.cis.bandera.bir.DivExpr;
import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.InstanceOfExpr;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LengthExpr;
import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.MulExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.OrExpr;
import edu.ellavo.cis.bandera.bir.RecordExpr;
import edu.ellavo.cis.bandera.bir.RefExpr;
import edu.ellavo.cis.bandera.bir.RefLit;
import edu.ellavo.cis.bandera.bir.RemExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.SubExpr;
import edu.ellavo.cis.bandera.bir.ThreadLocTest;

public class ExprGetUsed 
  extends AbstractBextExprSwitch
  implements BextConstants {
  
  /**
   * Must run before each walk, or variables from an earlier expression would stay in the result.
   */
  private void reinit() {
    setUsed(new StateVarVector());
  }

  /**
   * Keeps each variable at most once, in order of first encounter; for a + (a * b) the vector ends
   * as [a, b].
   */
  private void addUse(StateVar var) {
    StateVarVector used = getUsed();
    if (!used.contains(var)) {
      used.addElement(var);
    }
  }

  /**
   * Casts the stored result back to a vector, which is only valid after reinit has set one.
   */
  private StateVarVector getUsed() {
    return (StateVarVector) getResult();
  }

  private void setUsed(StateVarVector used) {
    setResult(used);
  }

  /**
   * Synchronized because the vector lives in the switch's shared result, so two overlapping calls
   * on one instance would reset or mix each other's variables.
   */
  public synchronized StateVarVector getUsed(Expr expr) {
    reinit();
    expr.apply(this);
    return getUsed();
  }

  /**
   * The left operand is walked before the right, which fixes the order of variables in the result.
   */
  private void caseBinaryExpr (BinaryExpr binaryExpr) {
    binaryExpr.getOp1().apply(this);
    binaryExpr.getOp2().apply(this);
  }
  
  private void caseLiteral(Literal lit) {
    return;
  }
  
  public void caseAddExpr(AddExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseAndExpr(AndExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseArrayExpr(ArrayExpr expr) {
    expr.getArray().apply(this);
    expr.getIndex().apply(this);
  }

  public void caseBoolLit(BoolLit expr) {
    caseLiteral(expr);
  }
  
  /**
   * Only the collection variable is recorded; the index is a plain int and never adds a variable.
   */
  public void caseCollectionExpr(CollectionExpr expr) {
    expr.getCollection().apply(this);
  }

  public void caseConstant(Constant expr) {
    caseLiteral(expr);
  }

  public void caseDerefExpr(DerefExpr expr) {
    expr.getTarget().apply(this);
  }

  public void caseDivExpr(DivExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseEqExpr(EqExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseGeExpr(GeExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseGtExpr(GtExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseInstanceOfExpr(InstanceOfExpr expr) {
    expr.getRefExpr().apply(this);
  }

  public void caseIntLit(IntLit expr) {
    caseLiteral(expr);
  }

  public void caseIntSetLit(IntSetLit expr) {
    caseLiteral(expr);
  }

  public void caseLeExpr(LeExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseLengthExpr(LengthExpr expr) {
    expr.getArray().apply(this);
  }

  public void caseLtExpr(LtExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseMulExpr(MulExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseNeExpr(NeExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseNotExpr(NotExpr expr) {
    expr.getOp().apply(this);
  }

  public void caseNullExpr(NullExpr expr) {
    caseLiteral(expr);
  }

  public void caseOrExpr(OrExpr expr) {
    caseBinaryExpr(expr);
  }

  public void caseOwnerSetLit(OwnerSetLit expr) {
    caseLiteral(expr);
  }
  
  public void caseRecordExpr(RecordExpr expr) {
    expr.getRecord().apply(this);
  }

  public void caseReentrantCountLit(ReentrantCountLit expr) {
    caseLiteral(expr);
  }

  public void caseRefExpr(RefExpr expr) {
    expr.getTarget().apply(this);
  }

  public void caseRefLit(RefLit expr) {
    caseLiteral(expr);
  }

  public void caseRemExpr(RemExpr expr) {
    caseBinaryExpr(expr);
  }

  /**
   * The only case that records a variable; every other case either recurses or stops.
   */
  public void caseStateVar(StateVar expr) {
    addUse(expr);
  }

  public void caseSubExpr(SubExpr expr) {
    caseBinaryExpr(expr);
  }

  /**
   * Returns without visiting anything, so a thread location test adds no variables to the result.
   */
  public void caseThreadLocTest(ThreadLocTest threadLocTest) {
    return;
  }

  public void caseWaitingSetLit(WaitingSetLit expr) {
    caseLiteral(expr);
  }
}
