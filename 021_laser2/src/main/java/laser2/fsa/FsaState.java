package laser2.fsa;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.fsainterface.DuplicateTransition;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.FsaTransitionInterface;
import laser2.fsainterface.InvalidFsa;
import laser2.fsainterface.InvalidTransition;
import laser2.fsainterface.NFAToDFA;
import laser2.fsainterface.StateSet;

/**
 * A Fsa state in a finite state automata.
 * <p>
 */
public class FsaState
	implements FsaStateInterface
{
	// The ID of the state unique within the FSA
	protected int id_;

	// The name of the state
	protected String name_;

	/** Serial version UID for serializable class. */
	private static final long serialVersionUID = -4957174485472072452L;

	// Is an accept state?
	private boolean isAccept_;

	// The outgoing transitions from this state, keyed by label.
	protected Hashtable outgoingTransitions_;

	// The parent FSA
	protected Fsa myFsa_;
	
	// Is this state deterministic?  This value is initialized lazily so
	// it may be null.  In other words, if the state is deterministic
	// isDeterministic_ = new Boolean(true) if it is not deterministic
	// isDeterministic_ = new Boolean(false).
	// This variable is reset to null if a new transition
	// is added or removed from this state.
	protected Boolean isDeterministic_;

	/**
	 * Initializes a new empty FsaState with the given name.
	 * @param anFsa - The Fsa.
	 * @param name - the name of the state.
	 * @throws FsaError if an error occurs creating the state.
	 */
	private void init(Fsa anFsa, String name) throws FsaError 
	{
		// Every alphabet label, plus epsilon, gets an empty list here, so later lookups by label
		// always find a list. init does not fill in crash transitions.
		Enumeration labels;

		if (anFsa == null)
		{
			throw new InvalidFsa("The Fsa is null.");
		}

		myFsa_ = anFsa;

		// Set the label of the state.
		name_ = name;

		// It is not an accept state
		setIsAccept(false);

		// Create a hashTable to hold all the outgoing transitions
		outgoingTransitions_ = new Hashtable();
				
		// It is not yet known if this state is deterministic or not.  So
		// reset the cache.
		isDeterministic_ = null;

		// Add all the outgoing transitions.
		// For each transition add an empty Vector of outgoing states
		// Insert epsilon transition
		outgoingTransitions_.put(myFsa_.getEpsilon(), new Vector());

		// Insert all the other transitions.
		labels = getFsa().getAlphabet().getLabels();

		while (labels.hasMoreElements())
		{
			laser2.alphabet.Label label =
				(laser2.alphabet.Label)labels.nextElement();
			// Keys are the Fsa's own label instances, matching the instances createFsaTransition
			// stores.
			label = getFsa().getEqualLabel(label);
			outgoingTransitions_.put(label, new Vector());
		}
		
		// The state is registered with the Fsa only after its transition table exists.
		myFsa_.addState(this);
	}

	/**
	 * Creates a new empty FsaState.
	 * @param anFsa - The Fsa.
	 * @throws FsaError if an error occurs creating the state.
	 */
	protected FsaState(Fsa anFsa) 
		throws FsaError
	{
		init(anFsa, null);
	}

	/**
	 * Creates a new empty FsaState with the given label.
	 * @param anFsa - The Fsa.
	 * @param name - the name of the state.
	 * @throws FsaError if an error occurs creating the state.
	 */
	protected FsaState(Fsa anFsa, String name) 
		throws FsaError
	{
		init(anFsa, name);
	}

	/**
	 * Sets the ID for the state.
	 * @param value - The value to set the ID to.
	 */
	protected void setID(int value) 
	{
		id_ = value;
	}

	public int getID() {
		return id_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getName() {
		return name_;
	}

	/**
	 * Remember the Fsa.
	 * @param fsa - The Fsa in which the state is being inserted.
	 */
	protected void setFsa(Fsa fsa) 
	{
		myFsa_ = fsa;
	}

	public FsaInterface getFsa() 
	{
		return myFsa_;
	}

	/**
	 * The result is cached until a transition or label change clears it. Deterministic means three
	 * things: there is no epsilon transition, each label has exactly one next state (a crash
	 * transition counts as one), and, for an unresolved alphabet, labels that can match each other
	 * lead to equal state sets.
	 */
	public boolean isDeterministic()
	{
		StateSet currNextStates;
		Label currLabel;

		Enumeration allLabels = null;
					
		// If it has not been cached then compute it
		if (isDeterministic_ == null)
		{
			// There should be no epsilon transitions
			currNextStates = internalGetNextStates(getFsa().getEpsilon());
			if (currNextStates.size()>0)
			{
				// Has epsilon transitions so is non-deterministic
				isDeterministic_ = new Boolean(false);
				return isDeterministic_.booleanValue();
			}
			
			// There should be exactly one transition on each label
			allLabels = getFsa().getAlphabet().getLabels();
			while (allLabels.hasMoreElements())
			{
				currLabel = (Label)allLabels.nextElement();
				currLabel = getFsa().getEqualLabel(currLabel);

				currNextStates = internalGetNextStates(currLabel);

				if (currNextStates.size() != 1)
				{
					// Found a label without exactly one next state
					// so is non-deterministic
					isDeterministic_ = new Boolean(false);
					return isDeterministic_.booleanValue();
				}
			}
			
			// If the alphabet contains labels that can match each other
			// then make sure these labels have the same destination state
			// sets
			if (!getFsa().getAlphabet().isResolved())
			{
				allLabels = getFsa().getAlphabet().getLabels();
				Label matchingLabel;
				StateSet matchingNextStates;
				Enumeration canMatch;

				while (allLabels.hasMoreElements())
				{
					currLabel = (Label)allLabels.nextElement();
					currLabel = getFsa().getEqualLabel(currLabel);
					currNextStates = internalGetNextStates(currLabel);

					// Iterate over the labels that can match currLabel
					canMatch = 
						getFsa().getAlphabet().getCanMatchSameLabels(currLabel);
				
					while (canMatch.hasMoreElements())
					{
						matchingLabel = (Label)canMatch.nextElement();
						matchingLabel = getFsa().getEqualLabel(matchingLabel);

						matchingNextStates = internalGetNextStates(matchingLabel);
						if (!currNextStates.equals(matchingNextStates))
						{
							// The two labels, currLabel and matchingLabel,
							// transition on the same label but to different 
							// states.  So is non-deterministic
							isDeterministic_ = new Boolean(false);
							return isDeterministic_.booleanValue();
						}
					}
				}
			}
			// If all transitions are okay then its deterministic
			isDeterministic_ = new Boolean(true);
			return isDeterministic_.booleanValue();
		}
		else
		{
			// Return the cached value
			return isDeterministic_.booleanValue();
		}
	}

	/**
	 * Also clears the Fsa's cache, since the Fsa's determinism depends on every state's.
	 */
	protected void invalidateDeterministicCache()
	{
		// Reset the cache
		isDeterministic_ = null;
				
		// Need to inform the Fsa as well
		((Fsa)getFsa()).invalidateDeterministicCache();
	}

	public void setIsAccept(boolean theValue) 
	{
		isAccept_ = theValue;
	}

	public boolean isAccept() 
	{
		return isAccept_;
	}

	public boolean isCrash() 
	{
		if (this == myFsa_.getCrashState())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isDead() 
	{
		// Dead means non-accepting and unable to leave this state.
		if ((!isAccept()) && isSink())
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public boolean isSink() 
	{
		// A state with no outgoing transitions at all also counts as a sink.
		Enumeration outgoingTransitions = getNextTransitions();
		FsaTransition nextTransition = null;
		
		// Check if any destination state is not this 
		// state if some is then not a sink
		while(outgoingTransitions.hasMoreElements())
		{
			nextTransition = (FsaTransition)(outgoingTransitions.nextElement());
			if (!nextTransition.isSelfLoop())
			{
				return false;
			}
		}
			
		// All destination states are this so is a sink
		return true;
	}

	public boolean isStart() 
	{
		if (this == myFsa_.getStartState())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The new label starts with a single crash transition, so every label keeps at least one
	 * transition. A failure here is reported as an internal error.
	 */
	protected void addLabel(laser2.alphabet.Label label)
	{
		outgoingTransitions_.put(label, new Vector());
		
		// Add in a crash state to this label.
		try
		{
			createFsaTransition(label, getFsa().getCrashState());
		}
		catch (Exception e)
		{
			throw new laser2.util.InternalError(
				"Crash transition on new label, "+label+", could not be added " +
				"for FsaState, "+this+".", this, e);
		}
	}

	/**
	 * The whole list for the label is dropped, including its crash transition.
	 */
	protected void removeLabel(laser2.alphabet.Label label) 
	{
		outgoingTransitions_.remove(label);

		// Reset the cache since it may no longer be deterministic
		invalidateDeterministicCache();
	}

	protected void addOutgoing(FsaTransition transition) 
		throws InvalidTransition, DuplicateTransition
	{
		Vector transitions;
		FsaTransition currTrans;
		Enumeration transEnum;
							
		// Rules kept for each label: the transition must start here, the crash state has only self
		// loops, no two transitions share a target, and a crash transition is always alone.
		if (transition.getFrom() != this)
		{
			// The transition being added does not
			// come from this state so throw an exception.
			throw new InvalidTransition(
				"addOutgoing:  From of "+transition+" is not "+this);
		}

		// Crash can only have self looping transitions
		if (isCrash())
		{
			if (!transition.isSelfLoop())
			{
				throw new InvalidTransition(
					"The crash state is only allowed to have self looping transitions.");
			}
		}

		// Need to get all the outgoing transitions on its 
		// label.
		transitions = 
			(Vector)outgoingTransitions_.get(transition.getLabel());

		// Run through the outgoing transitions to this state.
		transEnum = transitions.elements();
		while (transEnum.hasMoreElements())
		{
			currTrans = (FsaTransition)transEnum.nextElement();
			if (currTrans.getTo() == transition.getTo())
			{
				throw new DuplicateTransition(
					"Transition, "+transition+", already exists.");
			}
		}
		
		// Add the transition to the end, replacing a crash
		// transition if there is one.
		if (transitions.size() == 0)
		{
			// An empty list accepts any transition, including a crash transition.
			transitions.addElement(transition);
		}
		else
		{
			// A crash transition cannot join real ones, but a real one replaces a lone crash
			// transition. For example, a label holding only a crash transition that is then given
			// a transition to state 3 ends with just the transition to 3.
			if (transition.getTo() == getFsa().getCrashState())
			{
				throw new InvalidTransition(
					"The crash transition should be the only transition.");
			}
 
			// Remove the crash transition if it currently exists.
			if (((FsaTransition)transitions.elementAt(0)).getTo() == 
			    getFsa().getCrashState())
			{
				transitions.removeAllElements();
			}
 
			// Now insert this transition
			transitions.addElement(transition);
		}
		
		// The state may no longer be deterministic since it has gained
		// another transition.  So reset the cache.
		invalidateDeterministicCache();
	}

	/**
	 * Constructing the transition registers it with this state through addOutgoing, so the caller
	 * need not add the returned transition. A label equal to epsilon or to a label of the alphabet
	 * is kept as given, so a Gnfa keeps its QreLabels; a label outside the alphabet is rejected.
	 */
	public FsaTransitionInterface createFsaTransition(Label theLabel, FsaStateInterface toState) 
		throws FsaError 
	{
		FsaTransition transition = null;
			
		if (theLabel != null && theLabel.equals(getFsa().getEpsilon())) 
		{
			transition = new FsaTransition(this, (FsaState)toState, theLabel);
		} 
		else if (theLabel == null || getFsa().getEqualLabel(theLabel) == null) 
		{
			throw new InvalidTransition(
				"The Label, "+theLabel+", must be either the epsilon Label "+
				"or contained in the Alphabet, "+getFsa().getAlphabet()+".");
		}
		else
		{
			transition = new FsaTransition(this, (FsaState)toState, theLabel);
		}
			
		return transition;
	}

	public void removeTransition(FsaTransitionInterface theTransition) 
		throws InvalidTransition, FsaError
	{
		Vector transitions;

		// Cannot remove a transition to the crash state.
		if (theTransition.getTo() == getFsa().getCrashState())
		{
			// Crash transitions go away only when a real transition is added, never by direct
			// removal.
			throw new FsaError(
				"Cannot remove the crash transitions");
		}

		// Need to get all the outgoing transitions on the label for the
		// transition.
		transitions = (Vector)outgoingTransitions_.get(theTransition.getLabel());

		// Remove that transition
		if (!transitions.removeElement(theTransition))
		{
			throw new InvalidTransition(
				"Transition to be removed "+theTransition+" cannot be found on" +
				" state, "+this+".");
		}

		// If there are no transitions on that label then fill in with
		// the crash state (unless this is for the epsilon transition)
		if ((transitions.size() == 0) &&
		    (theTransition.getLabel() != getFsa().getEpsilon()))
 		{
			// A non-epsilon label never stays empty; it falls back to a crash transition. The
			// epsilon list may be empty.
			createFsaTransition(theTransition.getLabel(), 
				getFsa().getCrashState());
		}

		// The state may no longer be deterministic since it has lost
		// a transition.  So reset the cache.
		invalidateDeterministicCache();
	}

	protected StateSet internalGetNextStates(Label theLabel) 
	{
		Enumeration transitions = internalGetNextTransitions(theLabel);

		// Make a set of the states that can be reached by that
		// transition.
		StateSet toReturn = new StateSet(getFsa());
		while (transitions.hasMoreElements())
		{
			FsaTransition trans = 
				(FsaTransition)transitions.nextElement();
			// The following will ensure that the set contains only
			// a single instance of a state
			toReturn.addMember(trans.getTo());
		}

		return toReturn;
	}

	/**
	 * Expects the Fsa's own label instance, as returned by getEqualLabel or getEpsilon.
	 */
	protected Enumeration internalGetNextTransitions(Label theLabel) 
	{
		return ((Vector)outgoingTransitions_.get(theLabel)).elements();
	}

	/**
	 * Accepts only resolved labels of the internal alphabet; anything else throws
	 * IllegalArgumentException.
	 */
	public StateSet getNextStates(Label theLabel) 
	{
		StateSet toReturn = null;

		if ((!theLabel.isResolved()) ||
		    (!((Fsa)getFsa()).getInternalAlphabet().containsLabel(theLabel)))
		{
			throw new IllegalArgumentException(
				"The Label, "+theLabel+", must be resolved and " +
				" contained in the Alphabet.");
		}
		else
		{
			Enumeration transitions = getNextTransitions(theLabel);

			// Make a set of the states that can be reached by that
			// transition.
			toReturn = new StateSet(getFsa());
			while (transitions.hasMoreElements())
			{
				FsaTransition trans = 
					(FsaTransition)transitions.nextElement();
				toReturn.addMember(trans.getTo());
			}

			return toReturn;
		}
	}

	/**
	 * Returns null when the label matches neither epsilon nor a label in the internal alphabet.
	 */
	public Enumeration getNextTransitions(Label theLabel)
	{
		Label matchingLabel = null;
		Enumeration toReturn = null;

		// Find the outgoing transitions with a label that
		// matches the specified label.
		if (theLabel.equals(getFsa().getEpsilon()))
		{
			matchingLabel = getFsa().getEpsilon();
		}
		else
		{
			matchingLabel = 
				((Fsa)getFsa()).getInternalAlphabet().getEqualLabel(theLabel);
		}
		
		if (matchingLabel != null)
		{
			toReturn = internalGetNextTransitions(matchingLabel);
		}

		return toReturn;
	}

	/**
	 * Collects transitions over all labels, epsilon included, into a new list. The order follows
	 * the Hashtable, not the alphabet.
	 */
	public Enumeration getNextTransitions() 
	{
		Vector toReturn = new Vector();
		Vector transitions;
		Enumeration elements = outgoingTransitions_.elements();
		
		while (elements.hasMoreElements())
		{
			transitions = (Vector)elements.nextElement();
			Enumeration transEnum = transitions.elements();
			while (transEnum.hasMoreElements())
			{
				toReturn.addElement(transEnum.nextElement());
			}
		}

		return toReturn.elements();
	}

	public StateSet epsilonClosure() 
	{
		return NFAToDFA.epsilonClosure(this);
	}

	/**
	 * The crash state maps onto the target Fsa's existing crash state instead of a new one. Only
	 * the name, start and accept flags are copied; transitions are not.
	 */
	public FsaState copy(Fsa anFsa) 
		throws FsaError
	{
		FsaState copiedState = null;
		
		// If this is the crash state then return the crash state on the
		// input FSA.  Otherwise create the copied state.
		if (isCrash())
		{
			copiedState = (FsaState)anFsa.getCrashState();
		}
		else
		{
			copiedState = (FsaState)anFsa.createFsaState();
		}

		// Set name if there is one
		if (getName() != null)
		{
			copiedState.setName(getName());
		}

		// Make it a start state if this was
		if (isStart())
		{
			anFsa.setStartState(copiedState);
		}
		copiedState.setIsAccept(isAccept());
		return copiedState;
	}

	/**
	 * Returns a string representation of the state.
	 *
	 * @return the string representation of the state.
	 */
	public String toString()
	{
		return new String("State "+getID());
	}

	/**
	 * Returns the attributes for this state in dot format (graphviz).
	 *
 	 * @return the attributes for this state in dot format (graphviz).
	 */
	protected String toDotNodeAttributes()
	{
		String toReturn = "";
		
		if (isAccept())
		{
			toReturn += "accept=true, color=green, style=filled";
		}
		else
		{
			toReturn += "accept=false ";
		}

		if (isCrash())
		{
			toReturn += ", crash=true, color=red, shape=diamond";
		}
		else
		{
			toReturn += ", crash=false";
		}

		if (isStart())
		{
			toReturn += ", start=true, shape=box";
		}
                else
		{
			toReturn += ", start=false";
		}

		if (getName() != null && getName().length()>0)
		{
			toReturn += ", label=\""+getName()+"\"";
		}
			
		return toReturn;
	}

	/**
	 * Returns the dot for this state.
	 *
	 * @return the dot string for this instance.
	 */
	public String toDot()
	{
		String toReturn = "";

		toReturn += 
			getID() + " [ " + 
			toDotNodeAttributes() + " ]; ";
		
		return toReturn;
	}

	/**
	 * Returns the transitions in dot format.
	 *
	 * @param showSelfLoops - include self loops.
	 * @return the transitions as dot.
	 */
	public String toDotTransitions(boolean showSelfLoops)
	{
		StringBuffer returnString = new StringBuffer();

		// Both arrays are indexed by target state ID, so IDs must lie in 0 to numberOfStates()-1.
		StringBuffer[] wTransitions = new StringBuffer[getFsa().numberOfStates()];
		boolean[] exists = new boolean[wTransitions.length];
		
		// Reset existing to false
		for (int i=0; i<exists.length; i++)
		{
			exists[i] = false;
		}

		// Run through the next transitions	
	 	Enumeration rTransitions = getNextTransitions();

		// Store the current transitions	
		FsaTransition currTransition;
		while (rTransitions.hasMoreElements())
		{
			currTransition = (FsaTransition)rTransitions.nextElement();
			
			// Labels going to the same target are merged into one edge. For example, labels a and
			// b from state 0 to state 2 give 0 -> 2 [label = "a,\nb"]; where \n is written as a
			// backslash followed by n, for dot to read.
			if (exists[currTransition.getTo().getID()])
			{
				wTransitions[currTransition.getTo().getID()].append(",\\n");
				wTransitions[currTransition.getTo().getID()].append(currTransition.getLabel());
			}
			else
			{
				wTransitions[currTransition.getTo().getID()] = 
					new StringBuffer(currTransition.getLabel().toString());
				exists[currTransition.getTo().getID()] = true;
			}
		}
		
		// Edges are separated by newlines, with none before the first edge or after the last.
		boolean needsNL = false;
		
		// Go through the other end states
		for (int i=0; i<wTransitions.length; i++)
		{
			// Don't draw self loops if it is not wanted.
			if ((i == getID()) && (!showSelfLoops))
			{
				continue;
			}
			else if (exists[i])
			{
				if (needsNL)
				{
					returnString.append("\n");
				}
				returnString.append(getID());
				returnString.append(" -> ");
				returnString.append(i);
				returnString.append(" [label = \"");
				returnString.append(wTransitions[i].toString());
				returnString.append("\"];");
				needsNL = true;
			}
		}

		return returnString.toString();
	}
}
