package laser2.flavers.java.cc;

import java.io.IOException;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.fsa.FsaState;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.util.BoundedArray;

// counts the number of times a thread acquires a lock before releasing it
//   the lock must be released the same number of times it was acquired
//   if the thread's count goes to 0, then the lock becomes available
//
public class ReentrantCountCC extends AbstractCC {

  private static final long serialVersionUID = 1047304569847466639L;

  /**
   * The spec's info supplies the lock flag, object name and value range read later by build.
   */
  public ReentrantCountCC(ReentrantCountCCSpec reentrantCountCCSpec)
    throws FsaError {

    // use the specification to generate the constraint checker
    super(reentrantCountCCSpec);
  }

  /**
   * Used by createFsa, which sets a copy of the info right after construction.
   */
  protected ReentrantCountCC(Alphabet alphabet)
    throws FsaError {

    super(alphabet);
  }

  private ReentrantCountCCInfo getReentrantCountCCInfo() {

    return (ReentrantCountCCInfo)getCCInfo();
  } 

  public boolean isLock() {

    return getReentrantCountCCInfo().isLock();
  }

  public String getObjectName() {

    return getReentrantCountCCInfo().getObjectName();
  }

  public int getMinValue() {

    return getReentrantCountCCInfo().getMinValue();
  }

  public int getMaxValue() {

    return getReentrantCountCCInfo().getMaxValue();
  }

  /**
   * Builds one state per count from min to max plus an "unknown" state, then the transitions on
   * each label. With max 3 that is states 0,1,2,3 and unknown.
   */
  protected void build(AbstractCCSpec ccSpec)
    throws FsaError {

    // determine the values that are used in building the constraint checker
    ReentrantCountCCSpec reentrantCountCCSpec = 
      (ReentrantCountCCSpec)ccSpec;
    
    ReentrantCountCCAlphabet ccAlphabet = 
      new ReentrantCountCCAlphabet(reentrantCountCCSpec);

    // These come from the info set before build runs, so the range matches the alphabet built from
    // the same spec.
    int minValue = getMinValue();
    int maxValue = getMaxValue();

    setAlphabet(ccAlphabet.getAlphabet());

    Label eqUnknownLabel = ccAlphabet.getEqUnknownLabel();
    BoundedArray eqValueLabels = ccAlphabet.getEqValueLabels();
    Label neUnknownLabel = ccAlphabet.getNeUnknownLabel();
    BoundedArray neValueLabels = ccAlphabet.getNeValueLabels();
    Label setUnknownLabel = ccAlphabet.getSetUnknownLabel();
    BoundedArray unwaitValueLabels = ccAlphabet.getUnwaitValueLabels();
    BoundedArray waitValueLabels = ccAlphabet.getWaitValueLabels();
    Label availLockLabel = ccAlphabet.getAvailLockLabel();
    Label lockLabel = ccAlphabet.getLockLabel();
    Label notAvailLockLabel = ccAlphabet.getNotAvailLockLabel();
    Label setDecrementLabel = ccAlphabet.getSetDecrementLabel();
    Label setIncrementLabel = ccAlphabet.getSetIncrementLabel();
    Label unlockLabel = ccAlphabet.getUnlockLabel();

    FsaState unknownState = null;
    // Indexed by the count itself, so getItem(i) is the state for count i.
    BoundedArray valueStates = new BoundedArray(minValue, maxValue);

    // build the states used in the fsa
    unknownState = buildState("unknown");
    // Unknown accepts because no count can be ruled out there.
    unknownState.setIsAccept(true);

    for(int currentValue = minValue;
        currentValue <= maxValue;
        currentValue++) {

      FsaState currentValueState =
        buildState(new Integer(currentValue).toString());
      valueStates.setItem(currentValueState, currentValue);

      if (currentValue == minValue) {

        // min value is the initial state, which is also an accepting state
        setStartState(currentValueState);
        currentValueState.setIsAccept(true);
      }
    } // end of  valueStates...

    // build the transitions used in the fsa
 
    // build transitions from the unknown state
    buildTransition(unknownState, eqUnknownLabel, unknownState);
    buildTransition(unknownState, setUnknownLabel, unknownState);

    // In the lock form, unknown must absorb these labels too, since the count they change is not
    // known.
    if (isLock()) {
      
      // must self loop on increment, decrement and notAvailLock
      buildTransition(unknownState, notAvailLockLabel, unknownState);
      buildTransition(unknownState, setDecrementLabel, unknownState);
      buildTransition(unknownState, setIncrementLabel, unknownState);
    }

    // From unknown, an equality test on a value pins the count to that value, and an inequality
    // test tells nothing, so it stays in unknown.
    for(int i = minValue; i <= maxValue; i++) {

      buildTransition(unknownState,
                      (Label)eqValueLabels.getItem(i),
                      (FsaState)valueStates.getItem(i));
      buildTransition(unknownState,
                      (Label)neValueLabels.getItem(i),
                      unknownState);

      if (isLock()) {
 
        // build transitions on lock locks
        if (i == minValue) {

          // An available lock or the last unlock means the count is back at the minimum.
          buildTransition(unknownState, 
                          availLockLabel,
                          (FsaState)valueStates.getItem(i));
          buildTransition(unknownState,
                          unlockLabel,
                          (FsaState)valueStates.getItem(i));
        }
        else {

          // build transitions on lock locks for all other values
          if (i == minValue + 1) {
 
            // build first acquire on lock, from unknown state
            buildTransition(unknownState, 
                            lockLabel,
                            (FsaState)valueStates.getItem(i));
          }

          // Wait and unwait labels exist only above min, which is why this branch is skipped when
          // i equals min.
          buildTransition(unknownState,
                          (Label)unwaitValueLabels.getItem(i),
                          (FsaState)valueStates.getItem(i));
          // In the lock form, waiting releases the lock fully, so the count drops to min;
          // unwaiting restores count i.
          buildTransition(unknownState,
                          (Label)waitValueLabels.getItem(i),
                          (FsaState)valueStates.getItem(minValue));
        } // end of  else...
      } // end of  if (isLock())...
      else {

        // In the thread form the directions are reversed: waiting sets count i and unwaiting
        // returns to min.
        if (i > minValue) {

          buildTransition(unknownState, 
                          (Label)waitValueLabels.getItem(i),
                          (FsaState)valueStates.getItem(i));
          buildTransition(unknownState, 
                          (Label)unwaitValueLabels.getItem(i),
                          (FsaState)valueStates.getItem(minValue));
        } // end of  if (i > minValue)...

      } // end of  else...
    } // end of  for(int i = minValue...
      
    // From each known count, tests that agree with the count keep it, and a test on any other
    // value also keeps it. An eq test on another value gets no transition, so that path is
    // rejected.
    for(int j = minValue; j <= maxValue; j++) {

      buildTransition((FsaState)valueStates.getItem(j), 
                      neUnknownLabel,
                      (FsaState)valueStates.getItem(j));

      for(int k = minValue; k <= maxValue; k++) {

        if (j==k) {

          buildTransition((FsaState)valueStates.getItem(j), 
                          (Label)eqValueLabels.getItem(j),
                          (FsaState)valueStates.getItem(j));
        }
        else {

          buildTransition((FsaState)valueStates.getItem(j), 
                          (Label)neValueLabels.getItem(k),
                          (FsaState)valueStates.getItem(j));
        }
      } // end of  for(int k = minValue...

      // Setting the count to unknown leaves every known state for the unknown state.
      buildTransition((FsaState)valueStates.getItem(j), 
                      setUnknownLabel,
                      unknownState);
  
      if (isLock()) {
 
        // build transitions on lock locks
        if (j == minValue) {
          // special case this unlocked state

          FsaState minValueState = (FsaState)valueStates.getItem(minValue);
          // Requires max > min, because j+1 must be a valid state. checkPrerequisites enforces max
          // > 0 = min.
          buildTransition(minValueState, availLockLabel, minValueState);
          buildTransition(minValueState, lockLabel, 
                          (FsaState)valueStates.getItem(j+1));
          buildTransition((FsaState)valueStates.getItem(j+1),
                          unlockLabel, 
                          minValueState);
        }
        else {

          // build transitions on lock locks for all other values
         
          buildTransition((FsaState)valueStates.getItem(j), 
                          notAvailLockLabel,
                          (FsaState)valueStates.getItem(j));

          // A thread waiting with count j gives up the lock (to min), and unwait j comes back from
          // min to j.
          buildTransition((FsaState)valueStates.getItem(minValue), 
                          (Label)unwaitValueLabels.getItem(j),
                          (FsaState)valueStates.getItem(j));
          buildTransition((FsaState)valueStates.getItem(j), 
                          (Label)waitValueLabels.getItem(j),
                          (FsaState)valueStates.getItem(minValue));
        } // end of  else...

        // build transitions on all values except the unlocked state
        if (j > minValue+1) {

          buildTransition((FsaState)valueStates.getItem(j), 
                          setDecrementLabel,
                          (FsaState)valueStates.getItem(j-1));
        } // end of  if (j > minValue+1)...

        // Increment stops at max: there is no state above it, so a further acquire there has no
        // transition.
        if (j > minValue &&
            j < maxValue) {

          buildTransition((FsaState)valueStates.getItem(j), 
                          setIncrementLabel,
                          (FsaState)valueStates.getItem(j+1));
        } // end of  if (j > minValue...
      } // end of  if (isLock())...
      else {
  
        // With count j known, unwait j returns to min, and wait j enters j from min.
        if (j > minValue) {

          buildTransition((FsaState)valueStates.getItem(minValue), 
                          (Label)waitValueLabels.getItem(j),
                          (FsaState)valueStates.getItem(j));
          buildTransition((FsaState)valueStates.getItem(j), 
                          (Label)unwaitValueLabels.getItem(j),
                          (FsaState)valueStates.getItem(minValue));
        } // end of  if (j > minValue)...
      } // end of  else...
    } // end of  for(int j = minValue...
  }

  // this method may be called when exporting the FSA to a dot file
  protected String toDotGraphAttributes()
    throws IOException {     

    String toReturn = super.toDotGraphAttributes();
    // Appends the lock flag, object name and max value to the base attributes; min is not written
    // since it is fixed.
    toReturn += "is_lock = " + isLock() + ";" + LS +
                "object_name = \"" + getObjectName() + "\";" + LS +
                "max_value = \"" + getMaxValue() + "\";" + LS;
    return toReturn;
  } 

  public FsaInterface createFsa(Alphabet alpha) throws FsaError {
    ReentrantCountCC newFsa = new ReentrantCountCC(alpha);
    // Copies the info so the new FSA uses the same lock flag, name and range as this one.
    newFsa.setCCInfo((AbstractCCInfo)getCCInfo().clone());
    return newFsa;
  }
}
