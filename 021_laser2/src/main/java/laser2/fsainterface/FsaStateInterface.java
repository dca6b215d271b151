package laser2.fsainterface;

import java.io.Serializable;
import java.util.Enumeration;

import laser2.alphabet.Label;

/**
 * A FsaStateInterface represents a state in an FsaInterface.
 * 
 * Each FsaStateInterface may have a unique name with which to identify it.
 * It may also be an accepting state for the defined language of the containing
 * FsaInterface.
 * 
 */
public interface FsaStateInterface extends Serializable {

    /** Get the unique ID of this FsaStateInterface.
     * 
     * @return the ID of this state.
     */
    public int getID();

    /** Name this FsaStateInterface.  
     * The new name must be unique within the enclosing FsaInterface.
     * Null names are not unique.
     * 
     * @param name      The String to be used for the name of this FsaStateInterface.
     */
    public void setName( String name );
    
    /** Retrieve the name of this FsaStateInterface.  If only the ID
     * of the FsaStateInterface is to be returned as a String, use name == null
     * as the return code.
     * 
     * @return The String which is name for this FsaStateInterface.
     */
    public String getName();
    
    /** Which FsaInterface contains this State?
     * 
     * @return  The enclosing M/O
     */
    public FsaInterface getFsa();
        
    /**
     * Partition takes only the first target per label, so every state it handles must be
     * deterministic.
     */
    public boolean isDeterministic();
    
    /** Is this FsaStateInterface an accepting state for the containing FSA?
     * 
     * @return  True if this FsaStateInterface is accepting, false otherwise.
     */
    public boolean isAccept();

    /** Set the accept-state status of this FsaStateInterface.
     * 
     * @param  accept  the new accept-state status.
     * @see    #isAccept()
     */
    public void setIsAccept( boolean accept );

    /** Does this FsaStateInterface represent the implicit crash
     * state for the enclosing FsaInterface?
     *  
     * Within each FsaInterface, there is at most one implicit crash state.
     * 
     * @return         true if this is the crash state, else false.
     */
    public boolean isCrash();
    
    public boolean isSink();

    /**
     * Component decides start membership by comparing against getStartState(), not by calling
     * this.
     */
    public boolean isStart();
    
    /** Create a new FsaTransitionInterface between two FsaStateInterfaces.
     * Neither FsaStateInterface may be outside the enclosing FSA.
     * 
     * @param Label     The Label of the new FsaTransitionInterface.
     * @param to        The incoming State for the new FsaTransitionInterface.
     * 
     * @return          The new FsaTransitionInterface.
     */
    public FsaTransitionInterface createFsaTransition(Label Label,FsaStateInterface to) throws FsaError;
        
    /** Remove an existing FsaTransitionInterface between two FsaStateInterfaces.
     * The FSA associated with the FsaTransitionInterface may not be outside
     * enclosing FSA.
     * 
     * @param theTransition    The FsaTransitionInterface to remove.
     */
    public void removeTransition( FsaTransitionInterface theTransition ) throws FsaError;
	
	/** Retrieve the set of states that can be reached by transitions on a Label
	 * 
	 * @param theLabel	A non-wild Label
	 * @return	StateSet of states that are targets of transitions on theLabel
	 */
	public StateSet getNextStates( Label theLabel );

	/** Retrieve the Enumeration of all transitions out of the FsaStateInterface
	 * on a Label
	 * @param theLabel	A Label
	 * @return	Enumeration of FsaTransitionInterfaces out of this FsaStateInterface on theLabel
	 */
	public Enumeration getNextTransitions( Label theLabel );
	
	/** Retrieve the Enumeration of all transitions out of the FsaStateInterface.
	 * 
	 * @return	Enumeration of FsaTransitionInterfaces out of this FsaStateInterface.
	 */
	public Enumeration getNextTransitions();
}
