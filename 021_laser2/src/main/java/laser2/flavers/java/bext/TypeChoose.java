/*
 * Lists the literal values of a BIR type as a Vector by visiting the type and letting the matching
 * case build the list in the switch's result slot. choose caches each list in a Hashtable keyed by
 * the type, so a later call for an equal type returns the same Vector instance without visiting
 * again. Callers that change the returned Vector therefore change the cached list too. Types
 * without a case, and Ref types whose targets are not arrays, records or collections, raise
 * UnsupportedOperationException. main prints the choices for a set of sample types.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Array;
import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.BoolLit;
import edu.ellavo.cis.bandera.bir.Collection;
import edu.ellavo.cis.bandera.bir.ConstExpr;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.RefLit;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

public class TypeChoose extends AbstractBextTypeSwitch {

  /**
   * Cache from type to its literal list; the shown code never removes entries.
   */
  private Hashtable typeToLiterals;

  public TypeChoose() {
    typeToLiterals = new Hashtable();
  }

  public Vector choose(Type type) {
    Vector literals = (Vector)typeToLiterals.get(type);
    if (literals == null) {
      // The cases here ignore the context argument, so null is passed.
      type.apply(this, null);
      literals = (Vector)getResult();
      typeToLiterals.put(type, literals);
    }
    return literals;
  }

  public void caseBool(Bool type, Object context) {
    Vector literals = new Vector();
    // False is listed first, then true.
    literals.add(BoolLit.falseLit);
    literals.add(BoolLit.trueLit);
    setResult(literals);
  }

  public void caseEnumerated(Enumerated type, Object context) {
    // One literal per constant, in the order getConstants returns them.
    Vector literals = new Vector(type.getConstants());
    setResult(literals);
  }

  public void caseIntSet(IntSet type, Object context) {
    Vector literals = new Vector(type.getIntSetLits());
    setResult(literals);
  }

  /**
   * Yields fromVal, then each integer strictly between the bounds as a new IntLit, then toVal; for
   * 0..9 that is 0, IntLit 1 to 8, then 9. When from equals to, the loop runs zero times and toVal
   * is skipped, so a one-value range yields a single literal.
   */
  public void caseRange(Range type, Object context) {
    ConstExpr fromVal = type.getFromVal();
    ConstExpr toVal = type.getToVal();
    Vector literals = new Vector();
    literals.add(fromVal);
    for (int i = fromVal.getValue() + 1; i <= toVal.getValue() - 1; i++)
      literals.add(new IntLit(i));
    if (!((Object)fromVal).equals(toVal)) literals.add(toVal);

    setResult(literals);
  }

  public void caseReentrantCount(ReentrantCount type, Object context) {
    Vector literals = new Vector();
    // Both bounds are inclusive: a minimum of 0 and a maximum of 2 give three literals.
    for (int currentVal = type.getMinVal().getValue();
         currentVal <= type.getMaxVal().getValue(); currentVal++)
      literals.add(type.getReentrantCountLit(currentVal));

    setResult(literals);
  }

  public void caseRef(Ref type, Object context) {
    StateVarVector targets = type.getTargets();
    Vector literals = new Vector();
    // Null is always the first choice for a reference type, even when the type has no targets.
    literals.add(new NullExpr(type.getSystem()));
    if (targets != null) {
      for (int i = 0; i < targets.size(); i++) {
        StateVar nextTarget = targets.elementAt(i);
        Type nextTargetType = nextTarget.getType();
        // Array and record targets are one object each, so only index 0 is referenced.
        if ((nextTargetType instanceof Array)
            || (nextTargetType instanceof Record)) {
          literals.add(new RefLit(nextTarget, 0));
        }
        else if (nextTargetType instanceof Collection) {
          Collection collectionType = (Collection)nextTargetType;
          // A collection target yields one reference per slot, from index 0 to size minus 1; size
          // 3 gives indices 0, 1 and 2.
          for (int j = 0; j < collectionType.getSize().getValue(); j++)
            literals.add(new RefLit(nextTarget, j));
        }
        else throw new UnsupportedOperationException(
                 "Ref with target of Type, " + nextTargetType
                 + ", is not supported.");
      }
    }
    setResult(literals);
  }

  public void defaultCase(Object type) {
    throw new UnsupportedOperationException("Type, " + type
      + ", is not supported.");
  }

  /**
   * Builds boolean, enumerated, integer-set, range and reentrant-count sample types and prints the
   * chosen literals for each.
   */
  public static void main(String[] args) {
    TypeChoose chooser = new TypeChoose();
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
          reentrantCountType1, reentrantCountType2};
    for (int i = 0; i < types.length; i++) {
      System.out.println("Type: " + types[i]);
      System.out.println("Choose: " + chooser.choose(types[i]));
      System.out.println("");
    }
  }

}
