/*
 * Decides whether a BIR expression is a value of a given type. Most type kinds defer to the type's
 * own containsValue. Reference types are decided here from the shape of the expression and the
 * type's target list. A single shared instance carries the answer in its result slot, so the
 * static containsValue is synchronized.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.RefExpr;
import edu.ellavo.cis.bandera.bir.RefLit;
import edu.ellavo.cis.bandera.bir.Type;

public class TypeContainsValue extends AbstractBextTypeSwitch {

  private static TypeContainsValue singleton_ = null;

  public static synchronized boolean containsValue(Type type, Expr value) {
    if (singleton_ == null)
      singleton_ = new TypeContainsValue();
    type.apply(singleton_, value);
    return singleton_.getBooleanResult();
  }

  protected TypeContainsValue() {
    //Providing only default constructor
  }

  /**
   * Lets each non-reference case share one line; the static containsValue is the entry point.
   */
  private void containsValue(Type type, Object value) {
    setBooleanResult(type.containsValue(value));
  }

  protected boolean getBooleanResult() {
    return ((Boolean)getResult()).booleanValue();
  }

  protected void setBooleanResult(boolean value) {
    setResult(new Boolean(value));
  }

  public synchronized void caseBool(Bool type, Object value) {
    containsValue(type, value);
  }

  public synchronized void caseEnumerated(Enumerated type, Object value) {
    containsValue(type, value);
  }

  public synchronized void caseIntSet(IntSet type, Object value) {
    containsValue(type, value);
  }

  public synchronized void caseOwnerSet(OwnerSet type, Object value) {
    containsValue(type, value);
  }

  public synchronized void caseRange(Range type, Object value) {
    containsValue(type, value);
  }

  public synchronized void caseReentrantCount(ReentrantCount type, Object value) {
    containsValue(type, value);
  }

  /**
   * Null belongs to every reference type; a RefExpr belongs when its target is among the type's
   * targets, and a RefLit when its collection is. Any other expression is not a value of the type.
   */
  public synchronized void caseRef(Ref type, Object value) {
    if (value instanceof NullExpr)
      setBooleanResult(true);
    else if (value instanceof RefExpr) {
      setBooleanResult(type.getTargets().contains(((RefExpr)value).getTarget()));
    }
    else if (value instanceof RefLit) {
      setBooleanResult(type.getTargets().contains(((RefLit)value).getCollection()));
    }
    else
      setBooleanResult(false);
  }

  public synchronized void caseWaitingSet(WaitingSet type, Object value) {
    containsValue(type, value);
  }

  /**
   * Type kinds without a case here raise an exception.
   */
  public void defaultCase(Object type) {
    throw new UnsupportedOperationException("Type, " + type
                                            + ", is not supported.");
  }

}
