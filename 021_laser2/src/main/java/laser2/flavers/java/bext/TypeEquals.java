/*
 * Decides whether two BIR types are equal. Reference types are compared structurally here, while
 * every other handled kind uses the type's own equals. A single shared instance carries the
 * answer, so the static equals is synchronized.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.Type;
import edu.ellavo.cis.bandera.flavers.bext.StateVarComparator;

import java.util.SortedSet;

public class TypeEquals extends AbstractBextTypeSwitch {

  private static TypeEquals singleton_ = null;

  public static synchronized boolean equals(Type type1, Type type2) {
    if (singleton_ == null)
      singleton_ = new TypeEquals();
    type1.apply(singleton_, type2);
    return singleton_.getBooleanResult();
  }

  protected TypeEquals() {
    //Providing only default constructor
  }

  private void typeEquals(Type type1, Type type2) {
    // Casting to Object selects the equals(Object) overload, but the runtime class's override of
    // it still runs.
    setBooleanResult(((Object)type1).equals(type2));
  }

  protected boolean getBooleanResult() {
    return ((Boolean)getResult()).booleanValue();
  }

  protected void setBooleanResult(boolean value) {
    setResult(new Boolean(value));
  }

  public synchronized void caseBool(Bool type1, Object type2) {
    typeEquals(type1, (Type)type2);
  }

  public synchronized void caseEnumerated(Enumerated type1, Object type2) {
    typeEquals(type1, (Type)type2);
  }

  public synchronized void caseIntSet(IntSet type1, Object type2) {
    typeEquals(type1, (Type)type2);
  }

  public synchronized void caseOwnerSet(OwnerSet type1, Object type2) {
    typeEquals(type1, (Type)type2);
  }

  public synchronized void caseRange(Range type1, Object type2) {
    typeEquals(type1, (Type)type2);
  }

  public synchronized void caseReentrantCount(ReentrantCount type1, Object type2) {
    typeEquals(type1, (Type)type2);
  }

  /**
   * Reference types match when they are the same object, or when they belong to the same system
   * and either both lack a target list or have the same targets in any order.
   */
  public synchronized void caseRef(Ref type1, Object type2) {
    if (!(type2 instanceof Ref))
      setBooleanResult(false);
    else {
      Ref ref1 = type1;
      Ref ref2 = (Ref)type2;
      if (ref1 == ref2)
        setBooleanResult(true);
      else if (ref1.getSystem() != ref2.getSystem())
        setBooleanResult(false);
      else {
        StateVarVector ref1Targets = ref1.getTargets();
        StateVarVector ref2Targets = ref2.getTargets();
        // A null target list equals only another null list.
        if ((ref1Targets == null) && (ref2Targets == null))
          setBooleanResult(true);
        else if ((ref1Targets == null) || (ref2Targets == null))
          setBooleanResult(false);
        else if (ref1Targets.size() != ref2Targets.size())
          setBooleanResult(false);
        else {
          // Sorting through the comparator makes order irrelevant, so targets [a, b] and [b, a]
          // compare equal. Sets drop duplicates, so this compares distinct targets, while the size
          // check above compares raw lengths.
          SortedSet ref1TargetsSet = StateVarComparator.sortedSet(ref1Targets);
          SortedSet ref2TargetsSet = StateVarComparator.sortedSet(ref2Targets);
          setBooleanResult(ref1TargetsSet.equals(ref2TargetsSet));
        }
      }
    }
   }

  public synchronized void caseWaitingSet(WaitingSet type1, Object type2) {
    typeEquals(type1, (Type)type2);
  }

  /**
   * Kinds without a case raise an exception instead of answering false.
   */
  public void defaultCase(Object type) {
    throw new UnsupportedOperationException("Type, " + type
                                            + ", is not supported.");
  }

}
