package laser2.fsainterface;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * A Component represents a set of FsaStateInterfaces that do not violate the
 * requirements imposed during the Partitioning step of the Minimization Process.
 * A Component may be used to build part of the minimized result.
 * 
 * A Component must be created with a FsaInterface, and all FsaStateInterfaces
 * must be parts of the same FsaInterface.
 *
 */

class Component {
    /**
     * Members of this Component; bound to the FSA given to the constructor.
     */
    private StateSet states_ = null;
    
    /**
     * Chosen on the first call to getRepresentativeState and kept, so states added afterwards
     * never change it.
     */
    private FsaStateInterface representativeState_ = null;
    /**
     * Built on the first call to getOutState and reused, so every component that links to this one
     * gets the same output state object.
     */
    private FsaStateInterface outState_ = null;
    
    /**
     * Build a Component with a FsaInterface.  All FsaStateInterfaces added
     * to the Component must be members of the same FSA as that passed
     * to this constructor.
     * 
     * @param theFsa  The Fsa that all states in this Component belong to.
     */        
    public Component( FsaInterface theFsa ) {
        states_ = new StateSet( theFsa );
    }
    
    /**
     * Return a FsaState in a FSA that should represent all states in this Component.
     * If the crash state for theFsa is a member of this Component, it is the
     * representative state.
     * 
     */
    public FsaStateInterface getRepresentativeState() {
        // Requires at least one member. The first member also supplies the FSA whose crash state
        // is checked.
        Enumeration statesEnum = getMembers();
        FsaStateInterface state = (FsaStateInterface)statesEnum.nextElement();
        FsaInterface inFsa = state.getFsa();
        
        if ( representativeState_ == null ) {
    	    // The crash state is preferred so that getOutState maps this whole Component onto the
    	    // output FSA's crash state.
    	    if ( containsState( inFsa.getCrashState() ) ) {
    	        representativeState_ = inFsa.getCrashState();
    	    } else {    	            	    	    
    	        representativeState_ = state;
    	    }
        }
        
        return( representativeState_ );
    }
    /**
     * Return a FsaState in outFsa that represents the FsaState or combined FsaState
     * of this Component.  The state returned will be the crash state of outFsa if
     * the representative state is the crash state.  Otherwise, the state will be
     * named with the names of the FsaStates in the Component.
     * 
     * @param outFsa  The Fsa into which the resultant State is built.
     */
    public FsaStateInterface getOutState( FsaInterface outFsa ) throws FsaError {
        // Cached on the first call, so the outFsa of the first call decides the result; later
        // arguments are ignored.
        if ( outState_ == null ) {
            FsaStateInterface representativeState = getRepresentativeState();
            FsaInterface inFsa = representativeState.getFsa();

    	    if ( !representativeState.isCrash() ) {    	
                // Construct the name for the outState
                // Name consists of the alphabetically sorted, comma-separated
                // unique names of the states in this component.
                outState_ = outFsa.createFsaState();
                // TreeSet sorts the names and drops duplicates. For example, members named "q2",
                // "q1" and "q2" give "q1, q2".
                TreeSet stateNames = new TreeSet();            
                FsaStateInterface currentState;
                Enumeration allStatesEnum = getMembers();
                
                while ( allStatesEnum.hasMoreElements() ) {
                    currentState = (FsaStateInterface)allStatesEnum.nextElement();
                    String name = currentState.getName();
                    // Null and empty names are skipped. If none remain, the new state keeps
                    // whatever name createFsaState gave it.
                    if ( name != null && name.length() > 0 ) stateNames.add( name );
                }
                
                boolean needSeparator = false;
                StringBuffer stateName = new StringBuffer();
                for ( Iterator names = stateNames.iterator(); names.hasNext(); ) {
                    String name = (String)names.next();
                    if ( needSeparator ) stateName.append( ", " );
                    stateName.append( name );
                    needSeparator = true;
                }
                
                if ( stateName.length() > 0 ) {
                    outState_.setName( stateName.toString() );
                }            
                
                // The output state becomes the start state if any member is the input start state.
                if ( containsState( inFsa.getStartState() ) ) {
                    outFsa.setStartState( outState_ );
                }
                
                // All members share the representative's accept status, because the Partition
                // first separates accepting from non-accepting states and only ever splits
                // further.
                outState_.setIsAccept( representativeState.isAccept() );
    	    } else {
    	        String stateName = representativeState.getName();
    	        
    	        // Only the representative's name carries over to the crash state; the names of the
    	        // other members are dropped.
    	        outState_ = outFsa.getCrashState();
    	        
    	        if ( stateName != null && stateName.length() > 0 ) {
    	            outState_.setName( stateName );
    	        }
    	    }
        }
        return( outState_ );
    }
    
    /**
     * Add the FsaStateInterface to the set of states represented by this Component.
     * The Fsa of theState must be the same as the Fsa used to construct this Component.
     * 
     * @param theState  A FsaStateInterface to be included in this Component.
     */
    public void addState( FsaStateInterface theState ) {
        states_.addMember( theState );
    }
    
    /**
     * Does this Component contain the specified FsaStateInterface
     * in the set of states represented by this Component?
     * 
     * @param theState  A FsaStateInterface to be checked for containment in this Component.
     */
    public boolean containsState( FsaStateInterface theState ) {
        return ( states_.isMember( theState ) );
    }
        
    /**
     * Is this Component empty?
     * 
     */
    public boolean isEmpty() {
        if ( states_.size() == 0 )
            return true;
        else
            return false;    
    }
    
    /**
     * Return the number of FsaStateInterfaces represented by this Component.
     * 
     */
    public int numberOfStates() {
        return ( states_.size() );
    }

    /**
     * Returns the FsaStateInterfaces in this Component.
     * 
     */
    
    public Enumeration getMembers() {
        return ( states_.getMembers() );
    }
        
    /**
     * Represent this Component as a String.
     * 
     */
    @Override
    public String toString() {
        // Lists state IDs rather than names, for example "[3, 7]".
        String toReturn = "[";
        boolean needSeparator = false;
        
        for ( Enumeration states = getMembers(); states.hasMoreElements(); ) {
            FsaStateInterface state = (FsaStateInterface)states.nextElement();
            
            if ( needSeparator ) toReturn = toReturn + ", ";
            toReturn = toReturn + state.getID();
            needSeparator = true;
        }
        
        toReturn = toReturn + "]";
        
        return ( toReturn );
    }    
}
