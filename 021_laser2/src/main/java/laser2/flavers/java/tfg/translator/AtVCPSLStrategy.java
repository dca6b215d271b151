/*
 * Strategy for a primitive store literal inside a thread fragment. Reads through use and choose
 * tag values with "==" events, definitions tag them with "=" events, and isIn splits a
 * type-membership test into true and false branches whose fragments spell out the constraint.
 * initialize registers a TFG variable for the store, with or without a constraint spec depending
 * on the complete translation strategy. All event labels come from the toEvent helpers, built from
 * the store's callee and base names.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.ConstExpr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.bext.IntSet;
import laser2.flavers.java.bext.TypeContains;
import laser2.flavers.java.bext.TypeRetain;
import laser2.flavers.java.tfg.JavaThread;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.Variable;

public class AtVCPSLStrategy extends AbstractAtPSLStrategy implements VCPSLStrategyInterface {

  /**
   * One VariableBuilder shared by every instance, used only by initialize to turn the store
   * literal into a TFG Variable.
   */
  private static VariableBuilder variableBuilder_ =
    new VariableBuilder();

  public AtVCPSLStrategy(VCPrimStoreLit vcPrimStoreLit) {
    super(vcPrimStoreLit);
  }

  protected void basicDefine(VCPrimLitInterface rValue) {
    super.basicDefine(rValue);
  }

  /**
   * Gives the value a new fragment seeded from the store's fragment, followed by an "==" event for
   * that value.
   */
  protected VCPrimLitInterface basicUse(VCPrimLitInterface value) {
    value.setSeqFragment(new SeqFragment(getPrimStoreLit().getSeqFragment()));
    value.getSeqFragment().addTfgNode(getThreadFragment().createLocalNode(toEvent("==", value), false));

    return value;
  }

  protected String toEvent(String unaryOperator) {
    return toEvent(unaryOperator, "");
  }

  protected String toEvent(String test, ConstExpr value) {
    return toEvent(test, value.getValue() + "");
  }

  protected String toEvent(String operator, VCPrimLitInterface value) {
    return toEvent(operator, value.toEvent());
  }

  /**
   * Label layout is callee, comma, base, operator, value; for example, callee f, base x, "<" and 0
   * give "f,x<0".
   */
  protected String toEvent(String operator, String value) {
    return getPrimStoreLit().getCalleeName() +
      "," + getPrimStoreLit().getBaseName() + operator + value;
  }

  public VCPrimStoreLit getVCPrimStoreLit() {
    return (VCPrimStoreLit)getPrimStoreLit();
  }

  /**
   * Error values return their own choose() list as is. Other candidates are each wrapped by
   * basicUse.
   */
  public List choose() {
    VCPrimLitInterface rValue = (VCPrimLitInterface)getPrimStoreLit().getRValue();
    List values = null;

    if(! rValue.isError()) {
      values = new ArrayList();

      Iterator valuesItr = rValue.choose().iterator();

      while(valuesItr.hasNext())
        values.add(basicUse((VCPrimLitInterface)valuesItr.next()));
    }else
      values = rValue.choose();

    return values;
  }

  /**
   * Non-error values get an "=" node on their own fragment before the store is defined; error
   * values are defined with no event.
   */
  public void define(VCPrimLitInterface rValue) {
    if(! rValue.isError())
      rValue.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(toEvent("=", rValue), false));

    basicDefine(rValue);
  }

  /**
   * Unknown values expand to their candidates; any other value becomes a one-element list.
   */
  public List getActualValues(VCPrimLitInterface value) {
    List actualValues = null;

    if(value.isUnknown())
      actualValues = value.choose();
    else {
      actualValues = new ArrayList();
      actualValues.add(value);
    }

    return actualValues;
  }

  public String toEvent() {
    return toEvent("==", (VCPrimLitInterface)getPrimStoreLit().getRValue());
  }

  public VCPrimLitInterface use() {
    VCPrimLitInterface rValue =
      (VCPrimLitInterface)getPrimStoreLit().getRValue();
    VCPrimLitInterface vcPrimLit = null;

    // Error values use themselves, and known values are wrapped with an "==" event. Unknown values
    // return the store literal, so later code sees the symbolic store; the store is marked used on
    // all three paths.
    if(rValue.isError())
      vcPrimLit = rValue.use();
    else if(rValue.isKnown())
      vcPrimLit = basicUse(rValue.use());
    else
      vcPrimLit = getVCPrimStoreLit();

    getPrimStoreLit().setUsed(true);

    return vcPrimLit;
  }

  public List isIn(Type primType) {
    Type primStoreLitType = getPrimStoreLit().getType();
    List results = new ArrayList();

    // Known or error stores defer to their r-value's own isIn.
    if(getPrimStoreLit().isError() ||
       getPrimStoreLit().isKnown()) {
      results.addAll(getPrimStoreLit().getRValue().isIn(primType));

      return results;
    }

    // If primType contains the store's type, the answer is a single true. If retain finds no
    // overlap (null), it is a single false. Otherwise both branches are returned.
    if(TypeContains.contains(primType, primStoreLitType)) {
      BoolLit trueResult = new BoolLit(true);
      trueResult.getSeqFragment().addSeqFragment(getPrimStoreLit().getSeqFragment());

      results.add(trueResult);
    }else {
      Type retainedType =
  TypeRetain.retain(primType, primStoreLitType);

      if(retainedType == null) {
  BoolLit falseResult = new BoolLit(false);
  falseResult.getSeqFragment().addSeqFragment(getPrimStoreLit().getSeqFragment());

  results.add(falseResult);
      }else {
  BoolLit falseResult = new BoolLit(false);
  BoolLit trueResult = new BoolLit(true);
        falseResult.getSeqFragment().addSeqFragment(getPrimStoreLit().getSeqFragment());
        trueResult.getSeqFragment().addSeqFragment(getPrimStoreLit().getSeqFragment());

  // For an IntSet overlap, the true branch runs between two tau nodes with one "==v" path per set
  // literal. The false branch chains a "!=v" node for each literal in sequence, because being
  // outside the set means differing from every literal. For example, {1,2} gives true paths ==1
  // and ==2, and false !=1 then !=2.
  if(retainedType instanceof IntSet) {
    IntSet intSetType = (IntSet)retainedType;
    SeqFragment seqFragment =
      new SeqFragment(getThreadFragment().createTauNode(false),
          getThreadFragment().createTauNode(false));

    for(Iterator valueItr = intSetType.getIntSetLits().iterator();valueItr.hasNext();) {
      laser2.flavers.java.bext.IntSetLit currentValue = (laser2.flavers.java.bext.IntSetLit)valueItr.next();
      SeqFragment currentSeqFragment = new SeqFragment();

      falseResult.getSeqFragment().
        addTfgNode(getThreadFragment().createLocalNode(toEvent("!=", currentValue), false));
      currentSeqFragment.addTfgNode(seqFragment.getBeginNode());
      currentSeqFragment.addTfgNode(getThreadFragment().createLocalNode(toEvent("==", currentValue), false));
      currentSeqFragment.addTfgNode(seqFragment.getEndNode());
    }
    trueResult.getSeqFragment().addSeqFragment(seqFragment);
  }else if(retainedType instanceof Range) {
    Range rangeType = (Range)retainedType;
    SeqFragment falseSeqFragment = null;
    SeqFragment trueSeqFragment = new SeqFragment();

    // A one-point range [k,k] needs only "!=k" for false and "==k" for true.
    if(rangeType.getFromVal().getValue() ==
       rangeType.getToVal().getValue()) {
      falseSeqFragment = new SeqFragment();
      falseSeqFragment.
        addTfgNode(getThreadFragment().
       createLocalNode(toEvent("!=",
               (rangeType.getFromVal())), false));

    } else {
      // A wider range [a,b] makes false a branch between two tau nodes, "<a" on one path and ">b"
      // on the other. True is ">=a" followed by "<=b"; for example, [0,3] gives false <0 or >3 and
      // true >=0 then <=3.
      SeqFragment lessThanSeqFragment = new SeqFragment();
      SeqFragment greaterThanSeqFragment = new SeqFragment();
      falseSeqFragment =
        new SeqFragment(getThreadFragment().createTauNode(false),
            getThreadFragment().createTauNode(false));

      lessThanSeqFragment.addTfgNode(falseSeqFragment.getBeginNode());
      lessThanSeqFragment.
        addTfgNode(getThreadFragment().
       createLocalNode(toEvent("<",
               rangeType.getFromVal()), false));
      lessThanSeqFragment.addTfgNode(falseSeqFragment.getEndNode());

      greaterThanSeqFragment.addTfgNode(falseSeqFragment.getBeginNode());
      greaterThanSeqFragment.
        addTfgNode(getThreadFragment().
       createLocalNode(toEvent(">",
               rangeType.getToVal()), false));
      greaterThanSeqFragment.addTfgNode(falseSeqFragment.getEndNode());
    }
    falseResult.getSeqFragment().addSeqFragment(falseSeqFragment);

    if(rangeType.getFromVal().getValue() ==
       rangeType.getToVal().getValue())
      trueSeqFragment.
        addTfgNode(getThreadFragment().
       createLocalNode(toEvent("==",
               (rangeType.getFromVal())), false));
    else {
      trueSeqFragment.
        addTfgNode(getThreadFragment().
       createLocalNode(toEvent(">=",
               (rangeType.getFromVal())), false));
      trueSeqFragment.
        addTfgNode(getThreadFragment().
       createLocalNode(toEvent("<=",
               (rangeType.getToVal())), false));
    }
    trueResult.getSeqFragment().addSeqFragment(trueSeqFragment);
  }
  // The false result comes before the true one in the list.
  results.add(falseResult);
  results.add(trueResult);
      }
    }

    return results;
  }

  public void initialize() {
    // Only stores that track their r-value get a variable.
    if(tracksRValue()) {
      Variable newVariable = variableBuilder_.build(getVCPrimStoreLit());

      // With constraint specs needed, the variable is added to the TFG as a global or to the
      // declaring thread as a local, and becomes this strategy's constraint spec. Otherwise it is
      // added as an inlined local with no spec set. A TfgException on either path is wrapped in a
      // RuntimeException.
      if(getCompleteTransStrategy().
   getConstraintSpecNeeded()) {
  try {
          TaskInterface declaringThread = getThreadFragment().getTfgThread();

    if(newVariable.isGlobal()) {
            TfgInterface declaringTFG = declaringThread.getTfg();

      declaringTFG.addGlobalVariable(newVariable);
    }else
      declaringThread.addLocalVariable(newVariable);
        }catch(TfgException te) {
    throw new RuntimeException(te);
        }
        setConstraintSpec(newVariable);
      }else {
  try {
          JavaThread declaringThread = getThreadFragment().getTfgThread();

    declaringThread.addInlinedLocalVariable(newVariable);
  }catch(TfgException te) {
          throw new RuntimeException(te);
        }
      }
    }
  }
}
