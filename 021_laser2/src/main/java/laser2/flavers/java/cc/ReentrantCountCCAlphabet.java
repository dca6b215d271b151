package laser2.flavers.java.cc;

import java.util.Vector;

import laser2.alphabet.Label;
import laser2.util.BoundedArray;

// returns labels for reentrantCount constraint checker
//
public class ReentrantCountCCAlphabet
  extends AbstractCCAlphabet {

  public static final String EQ_UNKNOWN = "equalsUnknown";
  public static final String EQ_VALUE = "equalsValue";
  public static final String NE_UNKNOWN = "notEqualsUnknown";
  public static final String NE_VALUE = "notEqualsValue";
  public static final String SET_UNKNOWN = "setUnknown";
  public static final String UNWAIT_VALUE = "unwaitValue";
  public static final String WAIT_VALUE = "waitValue";
  public static final String AVAIL_LOCK = "availLock";
  public static final String LOCK = "lock";
  public static final String NOT_AVAIL_LOCK = "notAvailLock";
  public static final String SET_DECREMENT = "setDecrement";
  public static final String SET_INCREMENT = "setIncrement";
  public static final String UNLOCK = "unlock";

  private int minValue_;
  private int maxValue_;

  /**
   * Labels are created through buildLabels; minValue_ and maxValue_ are set there, not here.
   */
  public ReentrantCountCCAlphabet(ReentrantCountCCSpec reentrantCountCCSpec) {
    
    super(reentrantCountCCSpec);
  }

  /**
   * Every label gets the caller and callee names as its first two parts, ahead of the caller's
   * parts.
   */
  public Label buildLabel(String name, Vector parts) {

    // create a new vector that starts with the caller and callee names
    Vector newParts = new Vector();

    newParts.add(getCallerName());
    newParts.add(getCalleeName());

    // concatenate the caller's parts with the new parts
    newParts.addAll(parts);

    return super.buildLabel(name, newParts);
  }

  protected void buildLabels() {

    // Must be set before the loop below; the getters return these fields.
    minValue_ = getReentrantCountCCSpec().getMinValue();
    maxValue_ = getReentrantCountCCSpec().getMaxValue();

    // One eq and one ne label per count in min..max, named EQ_VALUE or NE_VALUE plus the number,
    // e.g. "equalsValue2".
    for(int currentValue = getMinValue();
        currentValue <= getMaxValue();
        currentValue++) {

      // build labels for equal operations on all the non-negative values
      Vector currentEqValueParts = new Vector();
      currentEqValueParts.add(getBaseName() + "==" + currentValue);
      buildLabel(EQ_VALUE + currentValue, currentEqValueParts);

      // build labels for not equal operations on all the non-negative values
      Vector currentNeValueParts = new Vector();
      currentNeValueParts.add(getBaseName() + "!=" + currentValue);
      buildLabel(NE_VALUE + currentValue, currentNeValueParts);

      // for all values above the minimum, build wait and unwait labels
      if (currentValue > getMinValue()) {

        // build labels for unwaiting on all the non-zero values
        Vector currentUnwaitValueParts = new Vector();
        currentUnwaitValueParts.add("unwait");
                               currentUnwaitValueParts.add(new Integer(currentValue).toString());
        buildLabel(UNWAIT_VALUE + currentValue, currentUnwaitValueParts);

        // build labels for waiting on all the non-zero values
        Vector currentWaitValueParts = new Vector();
        currentWaitValueParts.add("wait");
                               currentWaitValueParts.add(new Integer(currentValue).toString());
        buildLabel(WAIT_VALUE + currentValue, currentWaitValueParts);
      } // end of  if (currentValue > getMinValue())...
    } // end of  for(int currentValue = getMinValue()...

    // build labels for equal operations on unknown values
    Vector eqUnknownParts = new Vector();
    eqUnknownParts.add(getBaseName() + "==" + 
                       "unknown");
    buildLabel(EQ_UNKNOWN, eqUnknownParts);

    // build labels for not equal operations on unknown values
    Vector neUnknownParts = new Vector();
    neUnknownParts.add(getBaseName() + "!=" + 
                       "unknown");
    buildLabel(NE_UNKNOWN, neUnknownParts);

    // build labels for setting values to unknown
    Vector setUnknownParts = new Vector();
    setUnknownParts.add(getBaseName() + "=" + "unknown");
    buildLabel(SET_UNKNOWN, setUnknownParts);

    // The lock labels exist only in the lock form; their getters serve ReentrantCountCC only when
    // isLock holds.
    if (getReentrantCountCCSpec().isLock()) {

      // build a label for an available lock
      Vector availLockParts = new Vector();
      availLockParts.add("availLock");
      buildLabel(AVAIL_LOCK, availLockParts);

      // build a label for a lock that is not available
      Vector notAvailLockParts = new Vector();
      notAvailLockParts.add("notAvailLock");
      buildLabel(NOT_AVAIL_LOCK, notAvailLockParts);

      // build a label for the first acquisition of a lock
      Vector lockParts = new Vector();
      lockParts.add("lock");
      buildLabel(LOCK, lockParts);

      // build labels for decrementing the current lock value
      Vector setDecrementParts = new Vector();
      setDecrementParts.add(getBaseName() + "--");
      buildLabel(SET_DECREMENT, setDecrementParts);

      // build labels for incrementing the current lock value
      Vector setIncrementParts = new Vector();
      setIncrementParts.add(getBaseName() + "++");
      buildLabel(SET_INCREMENT, setIncrementParts);

      // build a label for the last release of a lock
      Vector unlockParts = new Vector();
      unlockParts.add("unlock");
      buildLabel(UNLOCK, unlockParts);
    } // end of  if (getReentrantCountCCSpec().isLock())...
  }

  public ReentrantCountCCSpec getReentrantCountCCSpec() {
    
    return (ReentrantCountCCSpec)getCCSpec();
  }

  protected int getMinValue() {

    return minValue_;
  }

  protected int getMaxValue() {

    return maxValue_;
  }

  public Label getEqUnknownLabel() {
 
    return getLabel(EQ_UNKNOWN);
  } 

  /**
   * Rebuilt on each call from the names made in buildLabels; index is the count, min..max.
   */
  public BoundedArray getEqValueLabels() {

    BoundedArray eqValueLabels =
      new BoundedArray(getMinValue(),
                       getMaxValue());
    for(int currentValue = getMinValue();
        currentValue <= getMaxValue();
        currentValue++) {

      eqValueLabels.setItem(getLabel(EQ_VALUE + currentValue), 
                            currentValue);
    }

    return eqValueLabels;
  }

  public Label getNeUnknownLabel() {
 
    return getLabel(NE_UNKNOWN);
  } 

  public BoundedArray getNeValueLabels() {

    BoundedArray neValueLabels =
      new BoundedArray(getMinValue(),
                       getMaxValue());
    for(int currentValue = getMinValue();
        currentValue <= getMaxValue();
        currentValue++) {

      neValueLabels.setItem(getLabel(NE_VALUE + currentValue), 
                            currentValue);
    }

    return neValueLabels;
  }

  public Label getSetUnknownLabel() {
  
    return getLabel(SET_UNKNOWN);
  }

  /**
   * Bounds are min+1..max, matching the values that got unwait labels.
   */
  public BoundedArray getUnwaitValueLabels() {

    BoundedArray setUnwaitLabels =
      new BoundedArray(getMinValue() + 1,
                       getMaxValue());
    for(int currentValue = getMinValue() + 1;
        currentValue <= getMaxValue();
        currentValue++) {

      setUnwaitLabels.setItem(getLabel(UNWAIT_VALUE + currentValue), 
                              currentValue);
    }

    return setUnwaitLabels;
  }

  /**
   * Bounds are min+1..max, matching the values that got wait labels.
   */
  public BoundedArray getWaitValueLabels() {

    BoundedArray setWaitLabels =
      new BoundedArray(getMinValue() + 1,
                       getMaxValue());
    for(int currentValue = getMinValue() + 1;
        currentValue <= getMaxValue();
        currentValue++) {

      setWaitLabels.setItem(getLabel(WAIT_VALUE + currentValue), 
                            currentValue);
    }

    return setWaitLabels;
  }

  public Label getAvailLockLabel() {
  
    return getLabel(AVAIL_LOCK);
  }   

  public Label getLockLabel() {
  
    return getLabel(LOCK);
  }   

  public Label getNotAvailLockLabel() {
 
    return getLabel(NOT_AVAIL_LOCK);
  } 

  public Label getSetDecrementLabel() {

    return getLabel(SET_DECREMENT);
  }

  public Label getSetIncrementLabel() {

    return getLabel(SET_INCREMENT);
  }

  public Label getUnlockLabel() {
  
    return getLabel(UNLOCK);
  }   
}
