package laser2.fsainterface;

import java.util.Enumeration;

import laser2.alphabet.Label;

/**
 * Minimizes by partition refinement: states start split into accepting and non-accepting, and
 * components are split until no more splits occur.
 */
public class Minimization {
    /**
     * Minimize inFsa and return the resulting FsaInterface.
     * 
     * @param inFsa  The FsaInterface to be minimized.
     * 
     * @return the minimized FsaInterface
     * 
     * Preconditions:  FsaInterface exists, has a start State, has a resolved
     * Alphabet, and is deterministic.
     */
    public static FsaInterface minimize( FsaInterface inFsa ) throws FsaError {
        // Failures are accumulated so that a single exception reports every precondition that
        // failed.
        boolean precondition = true;
        String errorMsg = "";
        
        // Built before the checks; its state array is sized from inFsa.numberOfStates() at this
        // point.
        Partition partition = new Partition( inFsa );
        FsaInterface outFsa;
        Enumeration componentEnum = null;
        Component currentComponent = null;
        FsaStateInterface currentInState;
        FsaStateInterface currentOutState;
        boolean changed;
        
        if ( inFsa.getStartState() == null ) {
            precondition = false;
            errorMsg = errorMsg + "Cannot perform minimization on FSA, " +
                    inFsa.getName() + ", with no start state. ";
        }
        if ( !inFsa.getAlphabet().isResolved() ) {
            precondition = false;
            errorMsg = errorMsg + "Cannot perform minimization on FSA, " +
                    inFsa.getName() + ", with an unresolved alphabet. ";
        }
        if ( !inFsa.isDeterministic() ) {
            precondition = false;
            errorMsg = errorMsg + "Cannot perform minimization on NFA, " +
                    inFsa.getName() + ".";
        }
        
        if ( !precondition ) {
            throw new FsaError( errorMsg );
        }                
        
        // Construct return FSA
        outFsa = inFsa.createFsa( inFsa.getAlphabet() );
        
        // PARTITIONING STEP - CREATE THE PARTITION
        // Create Partition
        partition.initialize();
        
        // An empty Partition means there are no accept states: nothing to refine
        if ( !partition.isEmpty() ) {
            // Refine Partition until there are no changes to made in it.
            changed = true;
    	    
    	    // Passes repeat until one pass splits nothing, because splitting one component can
    	    // make states in a component already visited distinguishable.
    	    while( changed ) {
    	        changed = false;
    	        componentEnum = partition.getComponents();
        	    // Split each partition component
        	    while( componentEnum.hasMoreElements() ) {
        	        currentComponent = (Component)componentEnum.nextElement();
        	        // The call comes before || so that splitComponent runs for every component
        	        // even after changed is already true.
        	        changed = partition.splitComponent( currentComponent ) || changed;
        	    }
    	    }
    	    
    	    // END PARTITIONING
    	    
    	    // BUILD MINIMIZED FSA 
    	    for ( componentEnum = partition.getComponents(); componentEnum.hasMoreElements(); ) {
    	        currentComponent = (Component)componentEnum.nextElement();
    	        currentInState = currentComponent.getRepresentativeState();
    	        // Target states are fetched through the same cached getOutState, so components
    	        // built earlier and later resolve to the same objects.
    	        currentOutState = currentComponent.getOutState( outFsa );
    	        
    	        // Transitions out of the crash state are implicit and need not be
    	        // added.  Otherwise, connect the state created by getOutState to
    	        // the state created by a later call to getOutState.
    	        if ( !currentOutState.isCrash() ) {
        	        for ( Enumeration labelEnum = inFsa.getAlphabet().getLabels(); labelEnum.hasMoreElements(); ) {
        	            Label inLabel = (Label)labelEnum.nextElement();
        	            // The label object must come from outFsa's alphabet, not inFsa's.
        	            Label outLabel = outFsa.getEqualLabel( inLabel );
        	            StateSet nextInStateSet = currentInState.getNextStates( inLabel );
        	            Enumeration nextInStates = nextInStateSet.getMembers();
        	            // The input is resolved and deterministic, so each label has exactly one
        	            // target; only the first one is used.
        	            FsaStateInterface nextInState = (FsaStateInterface)nextInStates.nextElement();
        	            FsaStateInterface nextOutState = partition.getComponent( nextInState ).getOutState( outFsa );
        	            
        	            // Again, transitions to the crashState created by call to getOutState
        	            // are implicit, these need not be created.
        	            if ( !nextOutState.isCrash() ) {                        	                
        	                currentOutState.createFsaTransition( outLabel, nextOutState );
        	            }
        	        }
    	        }
    	    }
    	    
    	    // Get rid of all dead states and all unreachable states
    	    outFsa.deleteDead();
    	    // Dead states are removed first; the FsaInterface notes say reachability must run
    	    // after dead-state removal.
    	    outFsa.deleteUnreachable();
        }
        
        // Corner Case: the minimized FSA has only its crash State.  Add a new State
        // with a transition to itself on every Label and make it the start State.
	    if ( outFsa.numberOfStates() == 1 ) {
	        FsaStateInterface state;
	        
	        // A new self-looping start state is added and the existing state is kept, so outFsa
	        // ends with two states.
	        state = outFsa.createFsaState();
	    	
	    	// Create transitions from singular state to singular state
	    	for ( Enumeration labels = outFsa.getAlphabet().getLabels(); labels.hasMoreElements(); ) {
	    	    Label label = (Label)labels.nextElement();
	    	    state.createFsaTransition( label, state );
	    	}

	    	// Set singular state to start state
	    	outFsa.setStartState( state );
	    	return( outFsa );
	    }
    
        return ( outFsa );
    }  
}
