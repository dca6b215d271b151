package laser2.fsainterface;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.artifact.ArtifactInterface;

/**
 * An FsaInterface represents a deterministic or non-deterministic finite
 * state automaton (encoded as a labeled transition system over a finite
 * set of states).
 * 
 * Each FsaInterface may have a unique name with which to identify it.
 * Its alphabet of pair (label strings, action types) are identical 
 * to those of each contained FsaStateInterface.
 * 
 */
public interface FsaInterface extends ArtifactInterface, Serializable {

    //------------------------------------------------------------
    // Preliminaries
    //------------------------------------------------------------

    public FsaInterface createFsa( Alphabet anAlphabet ) throws FsaError;
    
    /**
     * Component.getOutState and NFAToDFA use this to add a fresh non-crash state to the FSA they
     * are building.
     */
    public FsaStateInterface createFsaState() throws FsaError;
    public void removeState( FsaStateInterface theState ) throws FsaError;
    
    public void removeAll();
    
    //------------------------------------------------------------
    // Naming Functions
    //------------------------------------------------------------

    /** Retrieve the name of this FsaInterface.
     */
    
    public String getName();
    
    /** Name this FsaInterface.
     * Name must not be 0-length
     * 
     * @param name  The String to be used for the name of this FsaInterface.
     */
    
    public void setName( String name );
    
    //------------------------------------------------------------
    // Determinism Predicates
    //------------------------------------------------------------
    
    /** Is the FsaInterface fully resolved?
     * Fully-resolved: a deterministic FsaInterface where for every 
     * (state,label) pair there exists a valid transition (a FsaStateInterface
     * exists).
     */
    public boolean isResolved();
    
    /**
     * Minimization.minimize refuses any FSA for which this returns false.
     */
    public boolean isDeterministic();
    
    //------------------------------------------------------------
    //  Alphabet management functions
    //------------------------------------------------------------
    
    /** Return the Epsilon label for this FsaInterface.
     *
     */
    public Label getEpsilon();
    
    /** Add a "new" label to the Alphabet range of this FsaInterface.
     * Adding same label twice is an error.
     * 
     * The label may (must(?)) already exist in the global LabelSet.
     * 
     * @param theLabel  Label to be added to this FsaInterface's pool.
     */
    public void addLabel( Label theLabel ) throws laser2.alphabet.DuplicateLabel,
                                                  InvalidLabel;

    /** Remove an existing label from this FsaInterface.
     * 
     * @param theLabel  Label to be removed from this FSA.
     */
    public void removeLabel( Label theLabel ) throws InvalidLabel;
    
    /** Return a Label in this FsaInterface that is a counterpart of another Label,
     * regardless of alphabet.
     * 
     * This function might be used to retrieve a receive Label for a send Label.
     * Two Labels are said to be anti-partners if they represent the same LabelString,
     * but the first is not the same as the second, even when they are from the
     * same Alphabet.
     * 
     * @param theLabel  Another Label
     * @return          Anti-partner of theLabel, if it exists.  Null if the FSA
     *                  does not have a Label that is an anti-partner of theLabel.
     */
    public Label getEqualLabel( Label theLabel );
    
    /**
     * Minimization and NFAToDFA both require getAlphabet().isResolved() before they start.
     */
    public Alphabet getAlphabet();    
    
    /**
     * Replace the current Alphabet of this FsaInterface.  FUNCTION MAY CAUSE
     * REINDEX OF STATES AND TRANSITIONS.
     * 
     * @param theAlphabet  The new alphabet.
     */
    public void setAlphabet( Alphabet theAlphabet ) throws FsaError;

    //------------------------------------------------------------
    // State Handling
    //------------------------------------------------------------
    
    /** Return the crash state.
     * @return FsaStateInterface that is the crash state.
     */
    public FsaStateInterface getCrashState();

    /** Designate the start state.
     * @param theStartState  the new start FsaStateInterface.
     */    
    public void setStartState( FsaStateInterface theStartState ) throws FsaError;
        
    /** Fetch designated start state.
     * @return the deterministic start FsaStateInterface.
     */    
    public FsaStateInterface getStartState();

    /**
     * Partition indexes an array of size numberOfStates() by getID(), so state IDs are expected to
     * run from 0 to numberOfStates() - 1.
     */
    public FsaStateInterface getStateWithID( int ID ) throws InvalidIndex;

    public int numberOfStates();
    
    /**
     * Partition.initialize assigns components only to the states listed here. Any transition
     * target left out has no component afterwards.
     */
    public Enumeration getStates();
    
    //------------------------------------------------------------
    // Graph Operations
    //------------------------------------------------------------
	
    // The caller must ensure the validity of the proposed operation.
    public void deleteDead() throws FsaError;
    
    // Warning:  reindexes states and transitions.
    // Bad things can happen if reachability isn't done after dead.	
    public void deleteUnreachable() throws FsaError;
    
    /**
     * Per the alphabet argument, the result is expected to be resolved: every (state, label) pair
     * has a transition.
     */
    public FsaInterface resolveFSA( Alphabet aAlphabet ) throws FsaError;
    public FsaInterface createDFA() throws FsaError;
    /**
     * Minimization requires a deterministic input with a start state and a resolved alphabet.
     */
    public FsaInterface minimize() throws FsaError;
    
    //------------------------------------------------------------
    // Getting initial and result stateset
    //------------------------------------------------------------
	
	public StateSet getInitial();	
	public StateSet run( StateSet states, Vector l );
	boolean accept(StateSet states);
	   
    /**
     * Partition sizes its ID-indexed array once, at construction. Do not reindex an FSA while a
     * Partition built from it is still in use.
     */
    public void reindex();
}
