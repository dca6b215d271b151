package laser2.flavers.indexedfsa;

import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class captures the data structure for storing incoming transitions
 * of an IndexedFsaState.
 */


public class IncomingTransitionTable {

  /**
   * The IndexedFsaState for which this IncomingTransitionTable is storing
   * transitions.  Well, actually it just stores those transitions that
   * target this particular IndexedFsaState.  Only one state per table.
   */
  private final IndexedFsaState stateFor_;


  /**
   * Has any incoming self loop transitions?  The bits "turned on" in the
   * BitSet represent events ( always TFG node ) with self-loops.  For
   * example, 4, 6, 11 may be turned on, so there is a self-loop on
   * stateFor_ on events 4, 6, and 11.
   */
  private final BitSet hasIncomingSelfLoopTransition_;


  /**
   * This Map keeps track of the incoming transitions that are not
   * self-loops.  The Map keys are Integers whose values are the number
   * of the event.  The Map values are Sets of IndexedFsaStates that have
   * outgoing transitions to stateFor_ under the event of the
   * corresponding Map key Integer.
   */
  private final Map otherIncomingTransitions_;


  /**
   * Create an IncomingTransitionTable for the specified IndexedFsaState.
   * @param stateFor the IndexedFsaState for which this IncomingTransitionTable
   * is storing transitions
   * @param selfLoopDefault does this table contain self-loops from this
   * state on all events?
   */
  public IncomingTransitionTable ( IndexedFsaState stateFor,
                                   boolean selfLoopDefault ) {
    // Self-loops are kept as bits indexed by event, and other incoming transitions as per-event
    // sets. A given transition lives in exactly one of the two.
    this.stateFor_ = stateFor;

    int numberOfTfgNodes =
        this.stateFor_.getIndexedFsa().getNumberOfNodesInTfg();
    // Events are TFG node numbers, 0 to numberOfTfgNodes-1.
    this.hasIncomingSelfLoopTransition_ = new BitSet( numberOfTfgNodes );
    this.otherIncomingTransitions_ = new TreeMap();

    if ( selfLoopDefault ) {
      // Make all events self-loops.
      this.hasIncomingSelfLoopTransition_.set( 0, numberOfTfgNodes, true );
    }

  }


  /**
   * Obtain all previous states (which have an outgoing transition) to the
   * state specified.  If the specified event is not a value taken on a
   * node in the TFG, this method throws an IndexedFsaError.
   * @param event an event in the TFG, range 0 to (# of nodes in TFG)-1
   * @return the set of IndexedFsaStates where outgoing transitions to
   * this state for this event exist
   * @throws IndexedFsaError
   */
  public Set getPreviousStates( int event ) {

    // The range check comes first, so an illegal event is reported instead of silently reading
    // false from the BitSet.
    IndexedFsaState.checkLegalEvent( stateFor_, event );

    // A TreeSet without a comparator needs mutually comparable states. The set is new on each
    // call, so changing it leaves the table untouched.
    Set toReturn = new TreeSet();

    if ( hasIncomingSelfLoopTransition_.get( event ) ) {
      toReturn.add( stateFor_ );
    }

    // Add all non-self loop transitions.
    Set otherTransitions =
        ( Set ) otherIncomingTransitions_.get( new Integer ( event ) );
    // With no entry for the event, only a possible self-loop is returned, never null.
    if ( otherTransitions != null ) {
      toReturn.addAll( otherTransitions );
    }

    return ( toReturn );
  }


  /**
   * Obtain all previous states (which have an outgoing transition) to the
   * state specified, for any event.
   * @return the set of IndexedFsaStates where outgoing transitions to
   * this state for any event exist
   */
  public Set getPreviousStates() {
    Set toReturn = new TreeSet();

    // Any self-loop transitions?  Add the self state.
    if ( hasIncomingSelfLoopTransition_.isEmpty() == false ) {
      // Any set bit means the state is its own predecessor on at least one event.
      toReturn.add( stateFor_ );
    }

    // Find all non-self loop transitions, regardless of event.
    Iterator incomingTransitionIterator = otherIncomingTransitions_.values().
        iterator();
    while ( incomingTransitionIterator.hasNext() ) {
      Set incomingTransitions = ( Set ) incomingTransitionIterator.next();
      toReturn.addAll( incomingTransitions );
    }

    return ( toReturn );
  }


  /**
   * Remove a previous state from the list of (labeled) transitions into this
   * state.  If the transition does not exist, an IndexedFsaError is thrown.
   * If the specified event is not a value taken on a node in the TFG, this
   * method throws an IndexedFsaError.
   * @param event the event of the transition
   * @param previous the state where the transition being removed originiated
   * @throws IndexedFsaError
   */
  public void removeIncomingTransition( int event, IndexedFsaState previous )
      throws IndexedFsaError {

    IndexedFsaState.checkLegalEvent( stateFor_, event );

    boolean removed = false;

    // Equality alone decides whether the bitset or the map is used, so self-loops never enter the
    // map.
    if ( stateFor_.equals( previous ) ) {
      if ( hasIncomingSelfLoopTransition_.get( event ) == true ) {
        hasIncomingSelfLoopTransition_.clear( event );
        removed = true;
      }
    }
    else {

      Set incomingTransitions =
          ( Set ) otherIncomingTransitions_.get( new Integer ( event ) );

      if ( incomingTransitions != null ) {
        removed = incomingTransitions.remove( previous );
        // Empty sets are dropped so the map only keys events with at least one predecessor; adding
        // recreates the set.
        if ( incomingTransitions.isEmpty() ) {
          // Remove this event reference; no more valid transitions exist.
          otherIncomingTransitions_.remove( new Integer ( event ) );
        }
      }
    }

    // Removing an absent transition is an error, not a no-op.
    if ( !removed ) {
      throw new IndexedFsaError( "Transition being removed from state " +
                                 previous.getID() + " to state " +
                                 stateFor_.getID() + " on event " + event +
                                 " does not exist." );
    }
  }


  /**
   * Add a previous state to the list of (labeled) transitions into this state.
   * If the specified event is not a value taken on a node in the TFG, this
   * method throws an IndexedFsaError.  If the previous state is already
   * in the set of previous states with specified event, an error occurs.
   * @param event an event in the TFG, range 0 to (# of nodes in TFG)-1
   * @param previous an IndexedFsaState to add as a previous state
   * @throws IndexedFsaError
   */
  public void addIncomingTransitions( int event, IndexedFsaState previous )
      throws IndexedFsaError {

    IndexedFsaState.checkLegalEvent( stateFor_, event );

    boolean added = false;

    if ( stateFor_.equals( previous ) ) {
      // A self-loop that already exists is not added again, so the call ends in the duplicate
      // error.
      if ( hasIncomingSelfLoopTransition_.get( event ) == false ) {
        hasIncomingSelfLoopTransition_.set( event );
        added = true;
      }
    }
    else {

      Set incomingTransitions =
          ( Set ) otherIncomingTransitions_.get( new Integer ( event ) );

      if ( incomingTransitions == null ) {
        // Add the event reference; specified state will be first in the list.
        incomingTransitions = new TreeSet();
        otherIncomingTransitions_.put( new Integer ( event ),
                                       incomingTransitions );
      }

      // TreeSet.add returns false for a state already present, which raises the duplicate error
      // below.
      added = incomingTransitions.add( previous );

    }

    if ( !added ) {
      throw new IndexedFsaError( "Transition being added from state " +
                                 previous.getID() + " to state " +
                                 stateFor_.getID() + " on event " + event +
                                 " already exists." );
    }
  }

}
