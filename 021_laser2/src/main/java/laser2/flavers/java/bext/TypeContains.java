/*
 * Decides whether the first BIR type contains the second. Boolean, enumerated, owner-set and
 * waiting-set types contain only a type equal to themselves. Integer-set, range, reentrant-count
 * and reference types contain any type whose isSubtypeOf reports it as their subtype. All calls go
 * through one lazily created shared instance whose result slot holds the answer between the visit
 * and the read, and the static synchronized contains lets only one caller use it at a time.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.TreeSet;

public class TypeContains extends AbstractBextTypeSwitch {

  /**
   * Shared visitor; its result slot is meaningful only right after a visit.
   */
  private static TypeContains singleton = null;

  public static synchronized boolean contains(Type type1, Type type2) {
    if (singleton == null)
      singleton = new TypeContains();
    // type2 is passed as the visitor context, so each case receives it as its Object argument.
    type1.apply(singleton, type2);
    return singleton.getBooleanResult();
  }

  protected TypeContains() {
    //Providing only default constructor
  }

  protected boolean getBooleanResult() {
    return ((Boolean)getResult()).booleanValue();
  }

  protected void setBooleanResult(boolean value) {
    setResult(new Boolean(value));
  }

  public synchronized void caseBool(Bool type1, Object type2) {
    setBooleanResult(type1.equals(type2));
  }

  public synchronized void caseEnumerated(Enumerated type1, Object type2) {
    setBooleanResult(type1.equals(type2));
  }

  public synchronized void caseIntSet(IntSet type1, Object type2) {
    // Direction matters: this asks whether type2 lies inside type1, not the reverse, and type2
    // must be a Type for the cast.
    setBooleanResult(((Type)type2).isSubtypeOf(type1));
  }

  public synchronized void caseOwnerSet(OwnerSet type1, Object type2) {
    setBooleanResult(type1.equals(type2));
  }

  public synchronized void caseRange(Range type1, Object type2) {
    setBooleanResult(((Type)type2).isSubtypeOf(type1));
  }

  public synchronized void caseReentrantCount(ReentrantCount type1, Object type2) {
    setBooleanResult(((Type)type2).isSubtypeOf(type1));
  }

  public synchronized void caseRef(Ref type1, Object type2) {
    setBooleanResult(((Type)type2).isSubtypeOf(type1));
  }

  public synchronized void caseWaitingSet(WaitingSet type1, Object type2) {
    setBooleanResult(type1.equals(type2));
  }

  /**
   * Kinds of first argument without a case here raise an exception rather than answering false.
   */
  public void defaultCase(Object type) {
    throw new UnsupportedOperationException("Type, " + type
                                            + ", is not supported.");
  }

  public static void main(String[] args) {
    Enumerated enumType1 = new Enumerated();
    Enumerated enumType2 = new Enumerated();
    IntSet intSetType1 = null;
    IntSet intSetType2 = null;
    IntSet intSetType3 = null;
    Range rangeType1 = new Range(0, 9);
    Range rangeType2 = new Range(-3, -1);
    ReentrantCount reentrantCountType1 = new ReentrantCount(true, "L1", 2);
    ReentrantCount reentrantCountType2 = new ReentrantCount(false, "T1", 6);
    Type[] types = null;

    enumType1.add("red");
    enumType1.add("yellow");
    enumType1.add("green");
    enumType2.add("a");
    enumType2.add("e");
    enumType2.add("i");
    enumType2.add("o");
    enumType2.add("u");
    {
      TreeSet values = new TreeSet();
      values.add(new Integer(-1));
      intSetType1 = new IntSet(values);
    }
    {
      TreeSet values = new TreeSet();
      values.add(new Integer(0));
      values.add(new Integer(1));
      values.add(new Integer(2));
      intSetType2 = new IntSet(values);
    }
    {
      TreeSet values = new TreeSet();
      values.add(new Integer(0));
      values.add(new Integer(1));
      values.add(new Integer(2));
      values.add(new Integer(4));
      values.add(new Integer(8));
      intSetType3 = new IntSet(values);
    }
    types =
        new Type[] {
          Type.booleanType, enumType1, enumType2, intSetType1, intSetType2,
          intSetType3, Type.defaultRangeType, rangeType1, rangeType2,
          Type.intType,
          reentrantCountType1, reentrantCountType2};
    // Every ordered pair, including each type against itself, is printed, because the answer can
    // depend on argument order.
    for (int i = 0; i < types.length; i++) {
      for (int j = 0; j < types.length; j++) {
        System.out.println("Type1: " + types[i]);
        System.out.println("Type2: " + types[j]);
        System.out.println("Contains: " + contains(types[i], types[j]));
        System.out.println("");
      }
    }
  }

}
