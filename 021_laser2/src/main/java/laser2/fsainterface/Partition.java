package laser2.fsainterface;

import java.util.Enumeration;

import laser2.alphabet.Label;
import laser2.util.Set;

/**
 * A Partition represents a set of Components.  A Component represents a set
 * of states that have not been proven distinguishable from one another.
 * 
 * The technical requirement for this has to do with "partitioning" the states
 * of the FsaNet M/O into disjoint equivalence classes. (Aho, Sethi, and Ullman,
 * "Compilers -- Principles, Techniques, and Tools," pp 154-155.)
 * 
 * A Partition must be created with a FsaInterface, and all FsaStateInterfaces
 * stored in the Partition must be parts of the same enclosing FsaInterface.
 *  
 */

 
class Partition {
    /**
     * Each state belongs to at most one Component in this Set.
     */
    private Set components_ = null;
    /**
     * Indexed by state ID. A state that was never added maps to null.
     */
    private Component stateInComponent_[] = null;
    private FsaInterface fsa_ = null;
    
    /**
     * Build a Partition with a FsaInterface.  All FsaStateInterfaces stored
     * in the Partition must be members of the same FsaInterface as that passed
     * to this constructor. Empty Partition.
     * 
     * @param theFsa  The Fsa that all states in this Partition belong to.
     */        
    public Partition( FsaInterface theFsa ) {
        components_ = new Set();
        this.fsa_ = theFsa;
        // Sized once from the current state count; an ID at or beyond that size throws
        // ArrayIndexOutOfBoundsException.
        stateInComponent_ = new Component[ theFsa.numberOfStates() ];
    }
     
    /**
     * Place a Component directly into the Partition.  The Component is added
     * to the list of Components in a partition, the StateToC mapping 
     * for each FsaStateInterface in the Component is modified.
     * 
     * @param theComponent  The Component to be added to this Partition.
     */
     
    public void addComponent( Component theComponent ) throws FsaError {
        for ( Enumeration stateEnum = theComponent.getMembers(); stateEnum.hasMoreElements(); ) {
            FsaStateInterface state = (FsaStateInterface)stateEnum.nextElement();
            
            // Adding a state that already belongs to a Component is an internal error.
            if ( stateInComponent_[ state.getID() ] != null ) {
                throw new FsaError ( "Internal Error: State " + state +
                        " is in two Components in Partition " + this + "." );
            }
            
            stateInComponent_[ state.getID() ] = theComponent;            
        }
        
        components_.addMember( theComponent );
    }
    
    /**
     * Replace a Component with a finer partition (Set of Components consisting
     * of the original).  The old Component is removed from the list of
     * Components in the Partition.  StateToC matrix updated.
     * 
     * @param theComponent   The Component to be replaced.
     * @param newComponents  The finer set of new Components.
     */
    public void replaceComponent( Component theComponent, Set newComponents ) throws FsaError {
        Component newComponent;
        FsaStateInterface state;
        Enumeration components;
        int replaced = 0;
        
        // The old Component is removed first. Its states still map to it until the loop below
        // reassigns them, which is what the check below relies on.
        components_.removeMember( theComponent );
        
        for ( components = newComponents.getMembers(); components.hasMoreElements(); ) {
            newComponent = (Component)components.nextElement();
            
            for ( Enumeration states = newComponent.getMembers(); states.hasMoreElements(); ) {
                state = (FsaStateInterface)states.nextElement();
                
                
                // Each state must still map to theComponent. This also catches a state that
                // appears in two new Components, since the second one sees the first new Component
                // instead.
                if ( stateInComponent_[ state.getID() ] != theComponent ) {
                    throw new FsaError ( "Internal Error: State " + state +
                            " is in two Components in Partition " + this + "." );
                }
                
                stateInComponent_[ state.getID() ] = newComponent;
            }
            
            // Counts reassigned states. Example: splitting 5 states into {2} and {2} gives 4,
            // which is less than 5 and throws.
            replaced = replaced + newComponent.numberOfStates();
            
            components_.addMember( newComponent );
        }        
        
        // Check to make sure that all States have been marked as belonging
        // to new Components.
        if ( replaced < theComponent.numberOfStates() ) {
            throw new FsaError ( "Internal Error:  replaceComponent" +
                " did not replace all States in Component " + theComponent );
        }
    }
    
    /**
     * Return the Component that represents the set that the State passed
     * in belongs to.
     * 
     * @param theState  The State that we want the surrounding Component for.
     */
  
    public Component getComponent( FsaStateInterface theState ) {
        // Returns null for a state that was never added, for example when initialize added no
        // Components.
        return stateInComponent_[ theState.getID() ];                        
    }
    
    /**
     * Partition an initially empty Partition into at most 2 Components -- 
     * one that contains all the accepting States in an FsaInterface, and
     * one that contains the nonaccepting States.
     * 
     * @throws FsaError
     * 
     * Warning:  relies on the fact that getStates will return all FsaStateInterfaces.
     */
    
    public void initialize() throws FsaError {
        // Every state must be listed, since getComponent is later looked up for every transition
        // target.
        Enumeration stateEnum = fsa_.getStates();     
        FsaStateInterface currentState = null;
        Component acceptingComponent = new Component( fsa_ );
        Component nonacceptingComponent = new Component( fsa_ );
        
        // Create a Component of all acceptingStates, one of all nonAccepting states.
        // The Partition builds its state->component mapping directly as it
        // adds each Component.
        while ( stateEnum.hasMoreElements() ) {
            currentState = (FsaStateInterface)stateEnum.nextElement();
            
            if ( currentState.isAccept() )
                acceptingComponent.addState( currentState );                
            else
                nonacceptingComponent.addState( currentState );
        }        
        
        // Add the Components to the Partition.
        if ( acceptingComponent.isEmpty() ) {
            // Do nothing, avoids problems with the Minimization
            // Termination step.
        } else {
            // The non-accepting Component is added even when empty. Splitting an empty Component
            // returns true and removes it without replacement.
            addComponent( acceptingComponent );
            addComponent( nonacceptingComponent );
        }
    }
    
    /**
     * Return the FsaStateInterface that is the destination of a transition
     * from a FsaStateInterface on a Label.
     * 
     * @param state    Starting state for the transition.
     * @param aLabel    The Labels for the transition.
     *
     * Precondition:  the FsaStateInterface has a at most one transition on
     * aLabel.  In other words, the FsaStateInterface is deterministic.
     * 
     */
     
    private FsaStateInterface getNextState( FsaStateInterface state, Label aLabel ) {
        // Only the first target is used. If a state has no target on aLabel, nextElement throws
        // NoSuchElementException, so the FSA must be resolved.
        StateSet nextStateSet = null;
        Enumeration nextStates = null;
        FsaStateInterface nextState = null;
        
        nextStateSet = state.getNextStates( aLabel );
        nextStates = nextStateSet.getMembers();
        
        nextState = (FsaStateInterface)nextStates.nextElement();
        
        return( nextState );
    }
    
    /**
     * Are the next-state destinations for a set of two FsaStateInterfaces in
     * the same component for every Label of the Alphabet of the Fsa?
     * 
     * @param state1    The first FsaStateInterface.
     * @param state2    The second FsaStateInterface.
     *
     * @return  boolean.
     * 
     * A state S1 in FSA1 is distinguishable from a state S2 in FSA2 iff:
     * 
     * 1)  There exists an alphabet string vector AS such that processing
     * with AS retults in acceptance/rejection on S1 when processing does/doesn't
     * result in acceptance/rejection on S2, respectively.
     * AND
     * 2)  S1 or S2 can not process AS.
     * 
     * Therefore, FSA1 and FSA2 are not distinguishable iff:
     * 1)  There does not exist a AS that causes a difference in acceptance/rejection,
     * OR
     * 2)  There exists a AS such that S1 AND S2 can process AS.
     *
     * 
     * In a resolved Fsa, the crash state will exist for any alphabet moves
     * not possible on a state.  Therefore, requirement 2 also is satisfied.
     * 
     * Therefore, DISTINGUISHABILITY BECOMES:  There does not exist a AS that
     * causes a differnce in acceptance/rejection.
     *  
     */
     
    private boolean inSameComponent( FsaStateInterface state1, FsaStateInterface state2 ) {
        // Labels come from state1's FSA; state2 must share that alphabet.
        FsaInterface alphaFsa = state1.getFsa();
        Enumeration labelEnum = alphaFsa.getAlphabet().getLabels();
        Label currentLabel = null;
        
        FsaStateInterface state1_dest = null;
        FsaStateInterface state2_dest = null;
        
        while( labelEnum.hasMoreElements() ) {
            currentLabel = (Label)labelEnum.nextElement();
                        
            state1_dest = getNextState( state1, currentLabel );
            state2_dest = getNextState( state2, currentLabel );
                        
            // Compares against the current Components by identity, so the answer can change as the
            // Partition is refined.
            if ( getComponent( state1_dest ) == getComponent( state2_dest ) ) {
                continue;
            } else {
                return( false );
            }
        }
        
        return ( true );
    }
    
    /**
     * Refine a Component of the Partition: split it into more than one Component
     * where possible while maintaining the above requirements on disjointness.
     * 
     * @param theComponent   Component.
     * 
     * @return  boolean signifying whether the Component was split.
     * 
     */
    
    public boolean splitComponent( Component theComponent ) throws FsaError {
        // Greedy split: each round, the first unassigned state is the representative and matching
        // states join it; the rest move to the next round. Example: with a~c and b~d, {a,b,c,d}
        // becomes {a,c} then {b,d}.
        Component sameComponent = null;
        Component differentComponent = null;
        Enumeration unassignedStates = null;
        FsaStateInterface representativeState = null;
        FsaStateInterface currentState = null;
        Set newComponents = new Set();
        
        // Extract a representative Component state.  All Components
        // must have at least one state, so this is safe.        
        for ( unassignedStates = theComponent.getMembers(); unassignedStates.hasMoreElements(); ) {
            // The loop has no update step: reassigning unassignedStates at the end of each round
            // drives it, and it stops once a round leaves no different states.
            representativeState = (FsaStateInterface)unassignedStates.nextElement();
            sameComponent = new Component( fsa_ );
            differentComponent = new Component( fsa_ );
            
            sameComponent.addState( representativeState );
            
            // Traverse remaining states, adding them to the same Component as the representative
            while( unassignedStates.hasMoreElements() ) {
                currentState = (FsaStateInterface)unassignedStates.nextElement();
                
                if ( inSameComponent( representativeState, currentState ) ) {
                    sameComponent.addState( currentState );
                } else {
                    differentComponent.addState( currentState );
                }            
            }
            
            // Add the same component to the new partition
            newComponents.addMember( sameComponent );
            
            // Now, begin processing the different Component
            unassignedStates = differentComponent.getMembers();
        }
        
        // Exactly one new Component means no split, so the Partition is left unchanged. An empty
        // Component yields zero and is removed by replaceComponent.
        if ( newComponents.numberOfMembers() == 1 ) {
            return( false );
        } else {
            replaceComponent( theComponent, newComponents );
            return( true );
        }
    }
    
    public boolean isEmpty()
    {
        if ( numberOfComponents() == 0 )        
            return true;
        else
            return false;
    }
    
    /**
     * Return the number of Components in this Partition.
     */
    public int numberOfComponents() {
        return ( components_.numberOfMembers() );
    }
    
    /**
     * Returns the Components in this Partition.
     */
    
    public Enumeration getComponents() {
        return ( components_.getMembers() );
    }
        
    /**
     * Represent this Partition as a String.
     */
    @Override
    public String toString() {
        // One Component per line, with no trailing newline.
        String toReturn = "";
        boolean needSeparator = false;
        
        Component component;
        
        for ( Enumeration components = getComponents(); components.hasMoreElements(); ) {
            component = (Component)components.nextElement();
            
            if ( needSeparator ) toReturn = toReturn + "\n";
            toReturn = toReturn + component.toString();
            needSeparator = true;
        }
        return ( toReturn );
    }    
}
