/*
 * Tracks a lock's reentrant count. use and choose wrap known values in a fresh fragment tagged
 * with an "==" event. eq and ne defer to the literal's own comparison when the count is known or
 * in error; otherwise they fork into true and false results tagged with the test and its
 * complement. notAvailLock compares the count with zero, and incr/decr work on a clone of the
 * stored literal that carries the store's fragment. increment and decrement emit lock nodes rather
 * than local nodes before defining the store.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.ConstExpr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.bext.ReentrantCount;

public class AtReentrantCountPSLStrategy extends AbstractAtCCPSLStrategy implements ReentrantCountPSLStrategyInterface {

  public AtReentrantCountPSLStrategy(ReentrantCountPrimStoreLit reentrantCountPrimStoreLit) {
    super(reentrantCountPrimStoreLit);
  }

  /**
   * Replaces the value's fragment with a new one built from the store's fragment, then appends an
   * "==" event naming the value, so each read is recorded as an observed value.
   */
  private ReentrantCountLitInterface basicUse(ReentrantCountLitInterface value) {
    value.setSeqFragment(new SeqFragment(getReentrantCountPrimStoreLit().getSeqFragment()));
    value.getSeqFragment().addTfgNode(getThreadFragment().createLocalNode(toEvent("==", value), false));

    return value;
  }

  private ReentrantCount getReentrantCount() {
    return getReentrantCountPrimStoreLit().getReentrantCount();
  }

  public ReentrantCountLitInterface getReentrantCountLit() {
    return getReentrantCountPrimStoreLit().getReentrantCountLitInterface();
  }

  /**
   * Clone of the stored literal with the store's sequence fragment appended to the clone's
   * fragment. Any throwable from clone, checked ones included, is passed on unchanged through
   * rethrow.
   */
  public ReentrantCountLitInterface getReentrantCountLit2() {
    try {
      ReentrantCountLitInterface reentrantCountLit =
        (ReentrantCountLitInterface)getReentrantCountLit().clone();

      reentrantCountLit.getSeqFragment().
        addSeqFragment(getReentrantCountPrimStoreLit().getSeqFragment());

      return reentrantCountLit;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private List test(ReentrantCountLit op2, String test, String testComplement) {
    List results = new ArrayList();

    // A known or error count lets the literal decide. A test string of "==" selects eq, and any
    // other string is treated as ne.
    if(getReentrantCountLit().isError() ||
       getReentrantCountLit().isKnown()) {
      if("==".equals(test))
        results.addAll(getReentrantCountLit2().eq(op2));
      else
        results.addAll(getReentrantCountLit2().ne(op2));
    }else {
      BoolLit trueResult = new BoolLit(true);

      trueResult.getSeqFragment().addSeqFragment(getReentrantCountPrimStoreLit().getSeqFragment());
      trueResult.getSeqFragment().
        addTfgNode(getThreadFragment().createLocalNode(toEvent(test, op2), false));
      results.add(trueResult);

      BoolLit falseResult = new BoolLit(false);

      falseResult.getSeqFragment().addSeqFragment(getReentrantCountPrimStoreLit().getSeqFragment());
      falseResult.getSeqFragment().
        addTfgNode(getThreadFragment().createLocalNode(toEvent(testComplement, op2), false));
      results.add(falseResult);
    }

    return results;
  }

  private String toEvent(String unaryOperator) {
    return toEvent(unaryOperator, "");
  }

  private String toEvent(String test, ConstExpr value) {
    return toEvent(test, value.getValue() + "");
  }

  private String toEvent(String operator, ReentrantCountLitInterface value) {
    return toEvent(operator, value.toEvent());
  }

  /**
   * Concatenates callee name, a comma, base name, operator and value with no spaces; for example,
   * callee f, base x, "==" and 3 give "f,x==3".
   */
  private String toEvent(String operator, String value) {
    return getReentrantCountPrimStoreLit().getCalleeName() +
      "," + getReentrantCountPrimStoreLit().getBaseName() + operator + value;
  }

  /**
   * The false branch is tagged with the count exceeding the ReentrantCount's max value, and the
   * true branch below with the count being at most that max.
   */
  protected SeqFragment getFalseSeqFragment() {
    SeqFragment falseSeqFragment = super.getFalseSeqFragment();

    falseSeqFragment.
      addTfgNode(getThreadFragment().createLocalNode(
  toEvent(">",
    getReentrantCountPrimStoreLit().getReentrantCount().getMaxVal()),
  false));

    return falseSeqFragment;
  }

  protected SeqFragment getTrueSeqFragment() {
    SeqFragment trueSeqFragment = super.getTrueSeqFragment();

    trueSeqFragment.
      addTfgNode(getThreadFragment().createLocalNode(
  toEvent("<=",
    getReentrantCountPrimStoreLit().getReentrantCount().getMaxVal()),
  false));

    return trueSeqFragment;
  }

  public ReentrantCountPrimStoreLit getReentrantCountPrimStoreLit() {
    return (ReentrantCountPrimStoreLit)getPrimStoreLit();
  }

  public List eq(ReentrantCountLit op2) {
    return test(op2, "==", "!=");
  }

  public List ne(ReentrantCountLit op2) {
    return test(op2, "!=", "==");
  }

  /**
   * Error values return their own choose() list. Otherwise each candidate goes through basicUse so
   * it carries its own "==" event.
   */
  public List choose() {
    ReentrantCountLitInterface rValue = getReentrantCountLit();
    List values = new ArrayList();

    if(rValue.isError()) {
      values.addAll(rValue.choose());

      return values;
    }

    Iterator valueItr = rValue.choose().iterator();

    while(valueItr.hasNext())
      values.add(basicUse((ReentrantCountLitInterface)valueItr.next()));

    return values;
  }

  /**
   * A count of zero is the no-lock literal, so ne(0) true is labelled notAvailLock and false
   * availLock, both prefixed with the object name.
   */
  public List notAvailLock() {
    ReentrantCountPrimStoreLit lockRCPrimStoreLit =
      getReentrantCountPrimStoreLit();
    ReentrantCountLit noLockReentrantCountLit =
      lockRCPrimStoreLit.getReentrantCountLit(0);
    List results = new ArrayList();

    // Error stores return the unlabelled ne results at the end instead.
    if(! lockRCPrimStoreLit.isError()) {
      List neResults =
        getReentrantCountLit2().ne(noLockReentrantCountLit);

      for(int i=0; i<neResults.size(); i++) {
  BoolLitInterface currentNeResult = (BoolLitInterface)neResults.get(i);
  List currentNeBoolLits = currentNeResult.choose();

  for(int j=0; j<currentNeBoolLits.size(); j++) {
    BoolLit currentNeBoolLit = (BoolLit)currentNeBoolLits.get(j);

    if(! currentNeBoolLit.getBooleanValue()) {
      String availLockLabelName =
        getReentrantCount().getObjectName() + "," + "availLock";

      currentNeBoolLit.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(availLockLabelName, false));
    }else {
      String notAvailLockLabelName =
        getReentrantCount().getObjectName() + "," + "notAvailLock";

      currentNeBoolLit.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(notAvailLockLabelName, false));
    }
    results.add(currentNeBoolLit);
  }
      }

      return results;
    }

    results.addAll(getReentrantCountLit2().ne(noLockReentrantCountLit));

    return results;
  }

  public List decr() {
    return getReentrantCountLit2().decr();
  }

  /**
   * Non-error values get a lock node "--" on their fragment; the store is defined with the value
   * in every case.
   */
  public void decrement(ReentrantCountLitInterface decrValue) {
    if(! decrValue.isError())
      decrValue.getSeqFragment().
  addTfgNode(getThreadFragment().createLockNode(toEvent("--")));

    basicDefine(decrValue);
  }

  public List incr() {
    return getReentrantCountLit2().incr();
  }

  public void increment(ReentrantCountLitInterface incrValue) {
    if(! incrValue.isError())
      incrValue.getSeqFragment().
  addTfgNode(getThreadFragment().createLockNode(toEvent("++")));

    basicDefine(incrValue);
  }

  public String toEvent() {
    return getReentrantCountLit().toEvent();
  }

  /**
   * Unknown values expand into their candidates; known and error values become a one-element list.
   */
  public List getActualValues(ReentrantCountLitInterface rValue) {
    List actualValues = new ArrayList();

    if(rValue.isUnknown())
      actualValues.addAll(rValue.choose());
    else
      actualValues.add(rValue);

    return actualValues;
  }

  public ReentrantCountLitInterface use() {
    ReentrantCountLitInterface rValue = getReentrantCountLit();
    ReentrantCountLitInterface rcPrimLit = null;

    // Error values use themselves, and known values are wrapped by basicUse. Unknown values return
    // the store literal itself, so the read stays symbolic. The store is marked used on all three
    // paths.
    if(rValue.isError())
      rcPrimLit = rValue.use();
    else if(rValue.isKnown())
      rcPrimLit = basicUse(rValue.use());
    else
      rcPrimLit = getReentrantCountPrimStoreLit();

    getPrimStoreLit().setUsed(true);

    return rcPrimLit;
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
