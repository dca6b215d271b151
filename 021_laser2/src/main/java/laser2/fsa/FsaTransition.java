package laser2.fsa;

import java.util.Hashtable;

import laser2.alphabet.Label;
import laser2.fsainterface.DuplicateTransition;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.FsaTransitionInterface;
import laser2.fsainterface.InvalidState;
import laser2.fsainterface.InvalidTransition;

/**
 * Finite state automaton (FSA) transition.
 *
 * @see	Fsa
 * @see	FsaTransitionInterface
 */
public class FsaTransition 
	implements FsaTransitionInterface
{
	private static final long serialVersionUID = -5866952249039820187L;
	
	// The current state
	protected FsaState from_;
	// The next state
	protected FsaState to_;
	// The label of this transition
	protected Label label_;
	
	/**
	 * Initializes a new FsaTransition. 
	 * @param fromState - the current state.
	 * @param toState - the next state.
	 * @param theLabel - the input label of this transition.
	 * @throws DuplicateTransition if the transition already exists.
	 * @throws InvalidState if the from or to state is null.
	 * @throws InvalidTransition if the transition is otherwise invalid.
	 */
	private void init(
		FsaState fromState, FsaState toState, Label theLabel) 
  		throws DuplicateTransition, InvalidState, InvalidTransition
  	{
		// All checks run before any field is set. Both states must belong to the same Fsa.
		if (theLabel == null) 
		{
			throw new InvalidTransition(
			 	"Trying to create a transition with a null label");
		} 
		else if (fromState == null) 
		{
			throw new InvalidState(
				"Trying to create transition from a null state");
		} 
		else if (toState == null) 
		{
			throw new InvalidState(
				"Trying to create transition to a null state");
		} 
		else if (fromState.getFsa() != toState.getFsa()) 
		{
			throw new InvalidTransition(
				"The from and to states are in different FSAs.");
		}
	
		// The fields are set before registration because addOutgoing reads the target and label.
		// If it throws, the constructor fails and the transition is kept nowhere.
		from_ = fromState;
		to_ = toState;
		label_ = theLabel;

		// Add this transition to the outgoing transitions for the
		// from state.  It will try to add it but throw errors
		// if it is a duplicate or invalid.
	 	from_.addOutgoing(this);
	}
	
	/**
	 * Creates a new FsaTransition.  This
	 * is only ever for internal use (so non-public).
	 * @param fromState - the current state.
	 * @param toState - the next state.
	 * @param theLabel - the input label of this transition.
	 * @throws DuplicateTransition if the transition already exists.
	 * @throws InvalidState if the from or to state is null.
	 * @throws InvalidTransition if the transition is otherwise invalid.
	 */
	protected FsaTransition(
		FsaState fromState, FsaState toState, Label theLabel) 
  		throws DuplicateTransition, InvalidState, InvalidTransition
  	{
  		init(fromState, toState, theLabel);
  	}

	public FsaStateInterface getFrom() 
  	{
	  	return from_;
	}

	public FsaStateInterface getTo() 
  	{
	  	return to_;
	}

	public Label getLabel() 
  	{
  		return label_;
  	}

	public boolean isSelfLoop() 
  	{
	  	// Compares state identity, not IDs.
	  	if (getFrom() == getTo()) 
	  	{
		  	return true;
		} 
	  	else 
	  	{
		  	return false;
		}
	}

	public FsaTransition copy(Fsa anFsa) 
		throws FsaError 
	{
		// States are looked up by the same IDs in anFsa, so anFsa must already hold states with
		// those IDs. The label is swapped for anFsa's own instance, and createFsaTransition then
		// registers the copy with its source state.
		FsaState sourceState = (FsaState)anFsa.getStateWithID(getFrom().getID());
		FsaState targetState = (FsaState)anFsa.getStateWithID(getTo().getID());
		Label aLabel = null;
		FsaTransition copiedTransition = null;
		
		if (getLabel().equals(anFsa.getEpsilon()))
		{
			aLabel = anFsa.getEpsilon();
		}
		else
		{
			aLabel = anFsa.getEqualLabel(getLabel());
		}
		
		copiedTransition = 
			(FsaTransition)sourceState.createFsaTransition(aLabel, targetState);
			
		return copiedTransition;
	}

	public FsaTransition copy(Fsa anFsa, Hashtable map) 
		throws FsaError 
	{
		// map takes an Integer source ID to the Integer ID of the matching state in anFsa.
		// Otherwise this works like the copy above.
		Integer sourceID = (Integer)map.get(new Integer(getFrom().getID()));
		Integer targetID = (Integer)map.get(new Integer(getTo().getID()));

		FsaState sourceState = (FsaState)anFsa.getStateWithID(sourceID);
		FsaState targetState = (FsaState)anFsa.getStateWithID(targetID);
		Label aLabel = null;
		FsaTransition copiedTransition = null;
		
		if (getLabel().equals(anFsa.getEpsilon()))
		{
			aLabel = anFsa.getEpsilon();
		}
		else
		{
			aLabel = anFsa.getEqualLabel(getLabel());
		}
			
		copiedTransition = 
			(FsaTransition)sourceState.createFsaTransition(aLabel, targetState);
			
		return copiedTransition;
	}

  	/**
	 * Returns a string representation of the transition.
	 *
	 * @return the string representation of the transition.
	 */
	public String toString()
	{
		return new String(
			"Transition "+
			getFrom().getID()+" -> "+
			getLabel()+" -> "+
			getTo().getID());
	}

	/**
	 * Returns the attributes for this transition in dot format (graphviz).
	 *
 	 * @return the attributes for this transition in dot format (graphviz).
	 */
	protected String toDotEdgeAttributes()
	{
		return "label = \""+getLabel()+"\"";
	}
	
	/**
	 * Returns the dot for this transition.
	 *
	 * @param showSelfLoops - include self loops.
	 * @return the dot string for this instance.
	 */
	public String toDot(boolean showSelfLoops)
	{
		String dot = "";

		// If it is a self-loop and it is not wanted then do nothing.
		if (isSelfLoop() && !showSelfLoops)
		{
			return dot;
		}

		dot = dot +
			getFrom().getID() + " -> " +
			getTo().getID();
		dot = dot +
			" [ " + toDotEdgeAttributes() + " ];";
		
		return dot;
	}
}
