package laser2.fsaeditor.genericFsaEditor;

import java.util.NoSuchElementException;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.StateSet;

/** Steps an FSA through events, keeping the previous state sets for backstepping.
 */

class Engine implements StatusCodes {
  /**
   * previousStates is a stack of earlier state sets. backstep pops its last element.
   */
  private StateSet currentStates;	
  private Vector previousStates;
  private FsaInterface fsa;

  /** Constructor for Engine
   * @param fsa Non-null fsa.
   */
  public Engine(FsaInterface fsa) {
    this.fsa=fsa;

    currentStates=fsa.getInitial();
    previousStates=new Vector();
  }

  /** This is the step function of the engine. Given an event, it does one
   * step of the FSA.
   * <p>
   * @param fsaevent Label representing event.
   * @return 0 if accepted, 2 if rejected, 3 on crash, 4 if the event is not in the alphabet.
   */
	  
  public int step(Label fsaevent) {
    Vector events=new Vector();

    // A run already stuck in only the crash state reports a crash without stepping, so the history
    // does not grow.
    if(currentStates.size()==1 && currentStates.isMember(fsa.getCrashState())) return(INVALID);

    // Events outside the alphabet are refused before the history changes, so backstep still undoes
    // the last real step.
    if(!fsa.getAlphabet().containsLabel(fsaevent)) return(INVALID_EVENT);

    events.addElement(fsaevent);
    StateSet newStates=fsa.run(currentStates,events);

    // The old set is pushed before it is replaced, so backstep can restore it.
    previousStates.addElement(currentStates);
    currentStates=newStates;

    if(fsa.accept(currentStates)) return(VALID_ACCEPTING);
    else if(currentStates.size()==1 && currentStates.isMember(fsa.getCrashState())) return(INVALID);
    else return(VALID_NONACCEPTING);
  }

  /** Return the engine to the initial state.
   */

  public void reset() {
    currentStates=fsa.getInitial();
    previousStates.setSize(0);
  }

  /** Go to the previous step of the engine. 
   */

  public void backstep() throws NoPrevStateException {
    try
    { 
      // An empty history makes lastElement throw, which is reported as NoPrevStateException.
      currentStates=(StateSet) previousStates.lastElement();
      previousStates.removeElement(currentStates); 
    }
    catch(NoSuchElementException e)
    { throw(new NoPrevStateException(e)); }
  }

  /** Return the current states of the engine.
   * <p>
   * @return A state set. 
   */

  public StateSet currentState() {
    return(currentStates);
  }
}
