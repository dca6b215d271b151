package laser2.fsainterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import laser2.alphabet.Label;

/** NFAToDFA converts an NFA-FSA into a DFA-FSA
 * using the Powerset construction algorithm from:<br>
 * Aho, A., Sethi, R. and Ullman, J., Compilers:  Principles, Techniques and Tools.
 * Addison-Wesley, 1986:  pp 116-120.
 * <br>
 * Notes: This class does not resolve the input FSA if it is already deterministic.
 * Also, we do not assume that we have an ImplicitSinkAlphabet.
 * 
 */

public class NFAToDFA {
    /** Convert a non-deterministic FsaInterface into a deterministic FsaInterface.
     * The precondition is that the non-deterministic FSA must have a start State as well as a resolved Alphabet.
     * 
     * @param nfa non-deterministic FSA
     * @return DFA equivalent of input NFA
     */
    public static FsaInterface convert( FsaInterface nfa ) throws FsaError {
        FsaInterface dfa;
        // Keys are StateSets. Two sets with the same members must find the same DFA state, or
        // duplicate states and endless work would follow.
        Hashtable NfaToDfaMap = new Hashtable();
        // Holds sets whose outgoing DFA transitions are not built yet. A set is pushed only once,
        // when it is first mapped.
        Stack worklist = new Stack();
        
        StateSet currentStateSet;
        Enumeration labels;
        Label nfaLabel;
        Label dfaLabel;
        StateSet nextStateSet;
        FsaStateInterface currentDfaState;
        FsaStateInterface nextDfaState;
        
        if ( nfa.getStartState() == null ) {
            throw new FsaError( "The NFA " + nfa + " does not have a start state." ); 
        }
        
        if ( !nfa.getAlphabet().isResolved() ) {
            throw new FsaError( "The NFA " + nfa + " cannot have an unresolved alphabet." );
        }
        
        dfa = nfa.createFsa( nfa.getAlphabet() );
        
        // The DFA start state stands for the epsilon closure of the NFA start state, not the start
        // state alone.
        currentStateSet = epsilonClosure( nfa.getStartState() );
        currentDfaState = createState( currentStateSet, dfa );
        
        NfaToDfaMap.put( currentStateSet, currentDfaState );
        dfa.setStartState( currentDfaState );
        
        worklist.push( currentStateSet );
        // The empty StateSet corresponds to the crash state.
        NfaToDfaMap.put( new StateSet(nfa), dfa.getCrashState() );
        
        while ( !worklist.empty() ) {
            currentStateSet = (StateSet)worklist.pop();
            currentDfaState = (FsaStateInterface)NfaToDfaMap.get( currentStateSet );
            
            // trace builds no output while the flag is false, though the message string is still
            // concatenated.
            trace( "Removed from worklist set " + currentStateSet + " corresponding to state " + currentDfaState.getID() );
                                   
            for ( labels = nfa.getAlphabet().getLabels(); labels.hasMoreElements(); ) {
                nfaLabel = (Label)labels.nextElement();      
                dfaLabel = dfa.getEqualLabel( nfaLabel );
                
                trace( "" );
                trace( "Looking at label " + nfaLabel );
                
                // Example: if {1,2} moves on a to {3}, and 3 has an epsilon transition to 4, the
                // next set is {3,4}.
                nextStateSet = epsilonClosure( move( currentStateSet, nfaLabel ) );
                nextDfaState = (FsaStateInterface)NfaToDfaMap.get( nextStateSet );
                
                // Unseen sets get a new state and are queued. There are finitely many subsets, so
                // the loop ends. The empty set is mapped ahead of time, so it never reaches
                // createState.
                if ( nextDfaState == null ) {
                    nextDfaState = createState( nextStateSet, dfa );
                    NfaToDfaMap.put( nextStateSet, nextDfaState );
                    worklist.push( nextStateSet );
                }
                
                trace( "Next state set is " + nextStateSet + " corresponding to state " + nextDfaState.getID() );
                
                // nextStateSet empty signifies CrashState
                // Crash state will always exist in DFA
                if ( !nextDfaState.isCrash() ) {
                    currentDfaState.createFsaTransition( dfaLabel, nextDfaState );
                }
            }
        }
                    
        return ( dfa );
    }
        
    /** Create a state in the DFA; it is accepting if any state in set is accepting.
     */
    
    private static FsaStateInterface createState( StateSet set, FsaInterface dfa ) throws FsaError {
        // Example: for {2,5} where only 5 accepts, the new state accepts. The loop stops at the
        // first accepting member.
        FsaStateInterface toReturn = dfa.createFsaState();
        FsaStateInterface currentState;

        for ( Enumeration states = set.getMembers(); states.hasMoreElements(); ) {
            currentState = (FsaStateInterface)states.nextElement();
            if ( currentState.isAccept() ) {
                toReturn.setIsAccept( true );
                break;
            }
        }
        
        return( toReturn );
    }
    
    /** Calculate the epsilon closure of a FsaState.
     * 
     * @param state NFA FsaState
     * @return StateSet of FsaStates reachable by epsilons from State state.
     */
    
    public static StateSet epsilonClosure( FsaStateInterface state ) {
        // The state itself is always part of its own closure.
        StateSet set = new StateSet( state.getFsa() );
        set.addMember( state );
        return ( epsilonClosure( set ) );
    }
    
    /** Calculate the epsilon closure of a StateSet.
     * 
     * @param stateSet NFA StateSet
     * @return StateSet of FsaStates reachable by epsilons from States in StateSet stateSet.
     */
    
    public static StateSet epsilonClosure( StateSet stateSet ) {
        Stack worklist = new Stack();
        // Every input state is put into the result before any epsilon transition is followed.
        StateSet toReturn = new StateSet( stateSet.getFsa() );
        Label epsilon = stateSet.getFsa().getEpsilon();
        
        FsaStateInterface currentState;
        
        for ( Enumeration states = stateSet.getMembers(); states.hasMoreElements(); ) {
            currentState = (FsaStateInterface)states.nextElement();
            worklist.push( currentState );
            toReturn.addMember( currentState );
        }
        
        while( !worklist.isEmpty() ) {
            currentState = (FsaStateInterface)worklist.pop();
            
            for ( Enumeration nextStates = getNextStates( currentState, epsilon ).getMembers(); nextStates.hasMoreElements(); ) {
                FsaStateInterface nextState = (FsaStateInterface)nextStates.nextElement();
                // Checking membership before the push means each state is pushed at most once, so
                // epsilon cycles terminate.
                if ( !toReturn.isMember( nextState ) ) {
                    toReturn.addMember( nextState );
                    worklist.push( nextState );
                }
            }
        }
        
        return ( toReturn );
    }
    
    /** Calculate the move of a StateSet on a Label.
     * 
     * @param stateSet states
     * @param label    label
     * 
     * @return StateSet of states reachable from StateSet by Label.
     */
    
    public static StateSet move( StateSet stateSet, Label label ) {
        // An empty input set gives an empty result.
        StateSet toReturn = new StateSet( stateSet.getFsa() );
        
        for ( Enumeration states = stateSet.getMembers(); states.hasMoreElements(); ) {
            FsaStateInterface currentState = (FsaStateInterface)states.nextElement();
            toReturn.union( getNextStates( currentState, label ) );
        }
        
        return ( toReturn );
    }
    
    /** Given a FsaStateInterface and a Label, find states that are
     * direct targets for a transition on that Label.
     * 
     * @param state FsaState in NFA
     * @param label the Label
     * 
     * @return StateSet of states for label.
     */
    
    private static StateSet getNextStates( FsaStateInterface state, Label label ) {
        // Crash targets are left out, so a move that only reaches the crash state yields the empty
        // set, which convert maps to the DFA's crash state.
        StateSet toReturn = new StateSet( state.getFsa() );
        FsaStateInterface nextState;
        
        for ( Enumeration nextTransitions = state.getNextTransitions( label ); nextTransitions.hasMoreElements(); ) {
            // For every transition out of state on label, add the next State of that
            // transition to the StateSet
            FsaTransitionInterface nextTransition = (FsaTransitionInterface)nextTransitions.nextElement();
            nextState = nextTransition.getTo();
            // If nextState is the crash state, don't add it to the StateSet.
            if ( !nextState.isCrash() ) {
                toReturn.addMember( nextState );
            }
        }
        
        return ( toReturn );
    }
    
    //-------------------- debugging ------------------------------------
    
    private static boolean trace = false;
    /**
     * Output goes to standard out only when the static trace flag is true.
     */
    private static void trace( String msg ) {
        if ( trace ) System.out.println( msg );
    }
}
