package laser2.flavers.indexedfsa;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Map;
import java.util.TreeMap;

/**
 Represents the outgoing (forward, future) transitions for a particular state.

 @see IndexedFsaState#outgoingTransitions_
 */
public class OutgoingTransitionTable implements Serializable {
    private static final long serialVersionUID = 3616450081390670896L;

    /**
     The State for which this table represents outgoing transitions. 
     */
    private final IndexedFsaState stateFor_;

    /**
     Bits ON ("set") specify events on which the state self-loops. Bits OFF denote crash, unless otherTransitions_ has an entry.
     */
    private BitSet selfLoopTransitions_;

    /**
     The non-crashing and non-self looping outgoing transitions, keyed by event.
     */
    private Map otherTransitions_;

    /**
     Sets up the transition table with self-loop or crashing transitions on all events.
     */
    public OutgoingTransitionTable(IndexedFsaState stateFor, boolean selfLoopDefault) {
        //The state table that I am storing.
        stateFor_ = stateFor;

        int numberOfTransitions = stateFor_.getIndexedFsa().getNumberOfNodesInTfg();

        //All bits clear means crash on all events.
        selfLoopTransitions_ = new BitSet(numberOfTransitions);

        // A TreeMap keeps the other transitions ordered by event number.
        otherTransitions_ = new TreeMap();

        if (selfLoopDefault)
            //Makes the bits from 0 to numberOfTransitions-1 "true".
            selfLoopTransitions_.set(0, numberOfTransitions, true);
    }

    /**
     @return The number of events on which this state self-loops.
     */
    public int getSelfLoopCount() {
        return selfLoopTransitions_.cardinality();
    }

    /**
     @return The number of events on which this goes to the crashing state.
     */
    public int getCrashCount() {
        // For each event, the transition is exactly one of three kinds: a set bit, a map entry, or
        // neither, which means crash. For example, with 10 events, 4 self-loops and 2 others,
        // there are 4 crashes.
        return stateFor_.getIndexedFsa().getNumberOfNodesInTfg() - selfLoopTransitions_.cardinality()
                - otherTransitions_.size();
    }

    /**
     @return The next state on this event.
     May be this or the crashing state.
     */
    public IndexedFsaState getNext(int event) {
        IndexedFsaState.checkLegalEvent(stateFor_, event);
        // An explicit entry takes precedence. Only when there is none does the self-loop bit
        // decide between self-loop and crash.
        IndexedFsaState toReturn = (IndexedFsaState) otherTransitions_.get(new Integer(event));

        if (toReturn == null) {
            if (selfLoopTransitions_.get(event))
                return stateFor_;
            else
                return stateFor_.getIndexedFsa().getCrashState();
        } else
            return toReturn;
    }

    /**
     Set the transition on this event to nextState. 

     <p>Nothing changes if the event already leads to nextState.
     */

    public void setOutgoingTransition(int event, IndexedFsaState nextState) {
        IndexedFsaState.checkLegalEvent(stateFor_, event);

        IndexedFsaState oldNextState = getNext(event);

        // Returning early keeps a self-loop or crash transition from being cleared and then
        // written again.
        if (oldNextState.equals(nextState))
            return;

        // The old transition's record is removed first, so an event never has both a set bit and a
        // map entry at the same time.
        if (oldNextState.equals(stateFor_))
            selfLoopTransitions_.clear(event);
        else if (!oldNextState.equals(stateFor_.getIndexedFsa().getCrashState()))
            otherTransitions_.remove(new Integer(event));

        if (nextState.equals(stateFor_))
            selfLoopTransitions_.set(event);
        else if (nextState.equals(stateFor_.getIndexedFsa().getCrashState()))
            selfLoopTransitions_.clear(event);
        else
            otherTransitions_.put(new Integer(event), nextState);
    }
}
