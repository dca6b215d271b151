package laser2.fsa;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.DuplicateLabel;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.fsainterface.DuplicateState;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.FsaTransitionInterface;
import laser2.fsainterface.InvalidIndex;
import laser2.fsainterface.InvalidState;
import laser2.fsainterface.Minimization;
import laser2.fsainterface.NFAToDFA;
import laser2.fsainterface.StateSet;
import laser2.util.PersistenceException;
import laser2.util.Queue;
import laser2.util.VisualizableException;

// ============================================================================

/**
* This class implements an abstraction of an FSA. The basic FSA is a machine 
* with a set of {@link laser2.fsa.FsaState states}, a set 
* of {@link laser2.fsa.FsaTransition transitions}, a start state, a 
* set of accept states, and an {@link laser2.alphabet.Alphabet alphabet}. These 
* transitions can be labeled by {@link laser2.alphabet.Label labels} which are 
* either primitive or derived from these 
* basic labels. A label can be either resolved or unresolved. An FSA that
* contains only resolved labels is said to be a <i>resolved FSA</i>.
*
*/

public class Fsa implements FsaInterface {

	private static final long serialVersionUID = -2075093625085808908L;

	//Constants used for making Fsas persistent ============================================
	/** The name of this non-terminal type. */
	public static final String FSA_TYPE = "fsa";

	/** The extension for user-friendly, persistent FSAs. */
	public static final String FSA_EXTENSION = ".fsa";

	//======================================================================================

	/** The object's name. */
	protected String name_;

	/**
	* The start state.
	*/
	protected FsaState start_;

	/**
	* The crash state.
	*/
	protected FsaState crash_;

	/**
	* Set of states.
	*/
	protected Vector states_;

	/** The epsilon label. */
	private Label epsilon_;

	/** The alphabet for this Fsa. */
	protected Alphabet alphabet_;

	/** Whether the FSA is deterministic. */
	protected Boolean isDeterministic_;

	/**
	* Initializes the FSA by setting the alphabet and creating the crash
	* state for the FSA.
	* @param anAlphabet The alphabet to be used for this FSA (may not be <code>
	*								null</code>).
	* @param name The name of the Fsa.
	*/
	private void init(Alphabet anAlphabet, String name) throws FsaError {
		// set the name
		setName(name);

		// create an empty alphabet
		alphabet_ = new Alphabet();

		// Set the start state
		//needs to go before creating the crash state!
		states_ = new Vector();
		start_ = null;

		// create the epsilon label for this Fsa
		try {
			Vector parts = new Vector();
			parts.addElement("epsilon");
			epsilon_ = new Label(parts);
		}
		catch ( InvalidLabel il ) {
			throw new FsaError("Could not create the epsilon label.", il);
		}
		// Set the alphabet
		// needs to go after creating states!
		setAlphabet(anAlphabet);


		// create the crash state
		crash_ = (FsaState)createFsaState();

		isDeterministic_ = null;
	}

	/**
	* Constructor. Creates a new FSA for the specified alphabet. No name
	* is assigned it. 
	* @param anAlphabet The alphabet to be used for this FSA (may not be <code>
	* null</code>).
	* @exception FsaError Raised if there is a problem creating this 
	* object.
	* @see laser2.alphabet.Alphabet
	*/
	public Fsa(Alphabet anAlphabet) throws FsaError {
		init(anAlphabet, "no_name");
	}

	/**
	* Constructor. Creates a new Fsa with the given name and alphabet
	* @param anAlphabet The alphabet to be used for this FSA (may not be <code>
	* null</code>).
	* @param name The name of the Fsa.
	* @exception FsaError Raised if there is a problem creating this 
	* object.
	* @see laser2.alphabet.Alphabet
	*/
	public Fsa(Alphabet anAlphabet, String name) throws FsaError {
		init(anAlphabet, name);
	}

	/**
	* Creates a Fsa.
	*
	* @param alpha The alphabet to be used for this FSA (may not be <code>
	*								null</code>).
	* @return The created Fsa.
	* @exception FsaError Raised if there is a problem creating a
	*                     Fsa.
	*/
	public FsaInterface createFsa(Alphabet alpha) throws FsaError {
		return new Fsa(alpha);
	}

	/**
	* Creates a FsaState.
	*
	* @return The created FsaState.
	* @exception FsaError Raised if there is a problem creating a
	*                             state.
	*/
	public FsaStateInterface createFsaState() throws FsaError {
		return new FsaState(this);
	}

	/**
	* Removes all of the states from the Fsa. This method leaves behind
	* the crash state.
	*/
	public void removeAll() {

		// The alphabet is replaced without removing labels from the crash state. Any self-loops it
		// already has stay in place.
		alphabet_ = new Alphabet();

		int numberOfStates = numberOfStates();

		//start at 1 so that the crash state (the first state) is kept
		for ( int i = 1; i < numberOfStates; i++ ) {
			FsaState currentState = (FsaState)states_.elementAt(1);

			//remove the state from the Fsa's list of states
			states_.removeElementAt(1);

			currentState.setFsa(null);
		}

		start_ = null;
	}

	/**
	* Sets the name for the Fsa.
	* @param name The name of the Fsa.
	*/
	public void setName(String name) {
		name_ = name;
	}

	/**
	* Returns the name of this Fsa.
	* @return The name of this Fsa.
	*/
	public String getName() {
		return name_;
	}

	/** Returns the Epsilon label for this Fsa. */
	public Label getEpsilon() {
		return epsilon_;
	}

	/**
	* Adds a label to the alphabet for this Fsa, and also  adds 
	* self-loops at every state in the Fsa that is labeled with the
	* label.
	* @param label A label to be added to the FSA's alphabet.
	* @exception InvalidLabel Raised if the label added is not valid for
	* this Fsa. Labels must be of size 1 or greater.
	* @exception DuplicateLabel Raised if the label added is already
	* in the alphabet for this Fsa.
	*/
	public void addLabel(Label label)
	throws DuplicateLabel, InvalidLabel {

		Enumeration allStates = getStates();
		FsaState currentState = null;

		// Epsilon is kept out of the alphabet. It is only used as a transition label.
		if ( label.equals(getEpsilon()) ) {
			throw new InvalidLabel("Cannot add epsilon Label to an Fsa's alphabet.");
		}

		// The label goes into the alphabet before the per-state loop. A DuplicateLabel thrown here
		// leaves the states untouched.
		alphabet_.addLabel(label);

		while ( allStates.hasMoreElements() ) {
			currentState = (FsaState)allStates.nextElement();
			currentState.addLabel(label);
		}
	}

	/**
	* Removes a label from the Fsa's alphabet. All labels are specified 
	* in their primitive form. This method, however, requires an equal
	* label.
	* @param label (primitive) label in the Fsa's alphabet.
	* @exception InvalidLabel Raised if the label added is not in
	* this Fsa's alphabet, or if it is epsilon.
	* @see laser2.alphabet.Label
	*/
	public void removeLabel(Label label) throws InvalidLabel {

		Enumeration allStates = getStates();

		if ( label.equals(getEpsilon()) ) {
			throw new InvalidLabel("Cannot remove epsilon from an Fsa's alphabet");
		}

		Label equalLabel = getEqualLabel(label);
		if ( equalLabel == null ) {
			throw new InvalidLabel("Label " + label + " is not in this " +
							"Fsa's alphabet");
		}

		//remove from all of the FsaStates
		while ( allStates.hasMoreElements() ) {
			FsaState nextState = (FsaState)allStates.nextElement();
			nextState.removeLabel(equalLabel);
			//what if an identical transition is created that is not 
			//self-loop? should we check for this case? there might 
			//already a transition out of this FsaState on the label
			//being taken off.
		}

		//remove from alphabet
		//has to go after removing from the state
		alphabet_.removeLabel(equalLabel);
	}

	/**
	* Finds and returns a <i>label</i> in this object's alphabet whose name is
	* equal to the name of the <i>label</i> argument.
	* @param label The <i>label</i> in this object's 
	* {@link laser2.alphabet.Alphabet alphabet} whose name equals 
	* that of the <i>label</i> argument.
	* @return The matching <i>label</i> object of this 
	* object's alphabet.
	*/
	public Label getEqualLabel(Label label) {

		return alphabet_.getEqualLabel(label);

	} // end getEqualLabel

	/**
	* Returns the alphabet in use. This is a clone of the alphabet used
	* (so changes to it will not be reflected by the Fsa).
	* @return The alphabet used.
	*/
	public Alphabet getAlphabet() {
		return (Alphabet)alphabet_.clone();
	}

	/** Returns the alphabet in use. This is a pointer to the actual alphabet
	* object used, not a copy of it. */
	protected Alphabet getInternalAlphabet() {
		return alphabet_;
	}

	/**
	* Sets the alphabet in use
	* @param newAlphabet The new alphabet to use for the Fsa.
	* @exception FsaError raised if there is a problem setting the
	* alphabet (e.g. not resolved)
	*/
	public void setAlphabet(Alphabet newAlphabet) throws FsaError {

		try {

			// Iterates over a clone, because removeLabel changes alphabet_ during the loop.
			Enumeration labels = getAlphabet().getLabels();
			while ( labels.hasMoreElements() ) {
				Label label = (Label)labels.nextElement();
				if ( newAlphabet.getEqualLabel(label) == null ) {
					removeLabel(getEqualLabel(label));
				}
			}

			labels = newAlphabet.getLabels();
			while ( labels.hasMoreElements() ) {
				Label label = (Label)labels.nextElement();
				if ( alphabet_.getEqualLabel(label) == null ) {
					// Each label is cloned, so the Fsa never shares Label objects with the
					// caller's alphabet.
					addLabel((Label)label.clone());
				}
			}
		}	// end try
		catch ( AlphabetException ae ) {
			throw new FsaError(ae);
		} // end catch
	}

	/**
	* Reindex the IDs of the FSA states. This changes the IDs so that
	* they are en-order (obviously) and without any gaps.
	*/
	public void reindex() {

		// numberOfStates is read again on every pass, though reindexing does not change the count.
		for ( int i = 0; i < numberOfStates(); i++ ) {
			FsaState currentState = (FsaState)states_.elementAt(i);

			currentState.setID(i);
		}
	}

	/**
	* Adds a state to the FSA.
	* @param state The state to be added to the FSA.
	* @exception FsaError Raised if the state being added does not belong
	*                     to this machine or is already part of the 
	* FSA.
	*/
	protected void addState(FsaState state) throws FsaError {

		//is the state in this Fsa?
		if (!( state.getFsa() == this )) {

			throw new FsaError("The state " + state + " is not in this Fsa");

		} // end if

		//is the new state a duplicate state? (i.e. the same object is 
		//getting added)
		if ( states_.contains(state) ) {

			throw new DuplicateState("The state " + state + " is already in " +
							"this Fsa.");
		}


		// Add the state to our internal list
		// We know it won't be a duplicate by the above
		state.setID(states_.size());
		states_.addElement(state);

		Enumeration labelEnum = alphabet_.getLabels();
		try {
			while ( labelEnum.hasMoreElements() ) {
				Label currentLabel = (Label)labelEnum.nextElement();

				// Only true while the crash state itself is being added. That state loops to
				// itself; every later state starts with transitions to the crash state on each
				// label.
				if ( crash_ == null ) {
					state.createFsaTransition(currentLabel,state);
				}
				//transitions to the crash state can only be added once
				//the crash state exists.
				else {
					//need to cast to FsaState because this method is calling
					//createFsaTransition. Trying to at least preserve the intent
					//of the Interfaces here.
					state.createFsaTransition(currentLabel,(FsaState)getCrashState());
				}
			} // end while
		}
		catch ( FsaError fe) {
			throw new laser2.util.InternalError("Crash transitions could not " +
							"be added for FsaState, " + state + ".", state, fe);
		} // end catch
	}

	/**
	* Removes a state from the FSA.
	* @param state The state to be removed from the FSA.
	* @see laser2.fsa.Fsa#addState
	* @exception FsaError Raised if the state being removed does not belong
	*                     to this machine or is not part of it already, or
	*                     if it is the crash state.
	*/
	public void removeState(FsaStateInterface state) throws FsaError {
		Enumeration allStates = getStates();
		FsaState currentState = null;
		Enumeration nextTransitions = null;
		FsaTransition nextTransition = null;
		Vector toBeRemoved = new Vector();


		//is the state in this Fsa?
		if (!( state.getFsa() == this )) {

			throw new FsaError("The state " + state + " is" +
							" not in this FSA.");

		} // end if


		//Is the state the crash state.
		if ( state.isCrash() ) {
			throw new FsaError("Cannot remove the crash state.");
		}

		// This guards the invariant that a state's ID equals its index in states_. The
		// removeElementAt below relies on it.
		if ( state != getStateWithID(state.getID()) ) {
			throw new FsaError("Internal Error: States with ID " +
							state.getID() + " are not equal.");
		}

		//is the start state
		if ( state.isStart() ) {
			start_ = null;
		}

		//Invalidate the cache
		invalidateDeterministicCache();

		//clean up incoming transitions
		while ( allStates.hasMoreElements() ) {
			currentState = (FsaState)allStates.nextElement();

			if ( state == currentState ) {
				continue;
			}

			nextTransitions = currentState.getNextTransitions();
			while ( nextTransitions.hasMoreElements() ) {
				nextTransition = (FsaTransition)nextTransitions.nextElement();
				if ( state == nextTransition.getTo() ) {
					toBeRemoved.addElement(nextTransition);
				}
			}
		}
		for ( int j = 0; j < toBeRemoved.size(); j++ ) {
			nextTransition = (FsaTransition)toBeRemoved.elementAt(j);
			FsaStateInterface fromState = nextTransition.getFrom();
			fromState.removeTransition(nextTransition);
		}

		//remove the state from the Fsa's list of states
		states_.removeElementAt(state.getID());

		//Needs to go after removing the transitions or the state will have
		//no Fsa that it's a part of when it tries to remove the transitions. 
		((FsaState)state).setFsa(null);

		//reindex the FSA
		for ( int i = 0; i < states_.size(); i++ ) {
			((FsaState)states_.elementAt(i)).setID(i);
		}

	}

	/**
	* Returns the crash state of this Fsa. The crash state is the state 
	* that specifies what to do when there are no valid transitions out 
	* of a state, i.e. what to do when we are at a state and a symbol 
	* is input that we have no transition for.
	*/
	public FsaStateInterface getCrashState() {

		return (FsaStateInterface)crash_;

	} // end getCrashState

	/**
	* Sets the FsaState that is the starting state.
	* @param theStartState The states that is the starting state.
	* @exception FsaError returns an exception if theStartState doesn't
	* 										belong to this Fsa.
	*/
	public void setStartState(FsaStateInterface theStartState) throws FsaError {

		//null is always fine because it marks a restart
		if (theStartState == null) {
			start_ = null;
		}
		else if (!( theStartState.getFsa() == this )) {
			throw new InvalidState("Cannot make state " + theStartState +
							" the start state of FSA " + this +
							" because it does not belong to" +
							" this FSA.");
		}
		else {
			start_ = (FsaState)theStartState;
		}

	} // end setStartState

	/**
	* Returns the starting state of this Fsa.
	* @return The objects starting state.
	*/
	public FsaStateInterface getStartState() {

		return start_;

	} // end getStartState

	/**
	 * Returns the state with the given ID.
	 * @param id The <i>ID</i> of the state to be returned.
	 */
	public FsaStateInterface getStateWithID(int id) throws InvalidIndex {
		FsaStateInterface toReturn = null;

		if ( (id < 0) || (id > (numberOfStates() - 1)) ) {
			throw new InvalidIndex("State with ID " + id + " not found.");
		}
		else {
			toReturn = (FsaState)states_.elementAt(id);
		}
		return toReturn;
	} //end getStateWithID

	/**
	* Returns a vector containing all of the accept states in this FSA.
	* 
	*/
	public Vector getAcceptStates() {
		Vector toReturn = new Vector();
		Enumeration states = getStates();
		while ( states.hasMoreElements() ) {
			FsaState state = (FsaState)states.nextElement();
			if ( state.isAccept() ) {
				toReturn.addElement(state);
			}
		}
		return toReturn;
	}

	/**
	* Returns a vector containing the FSA's non-accept states.
	*/
	public Vector getNonAcceptStates() {
		Vector toReturn = new Vector();
		Enumeration states = getStates();
		while ( states.hasMoreElements() ) {
			FsaState state = (FsaState)states.nextElement();
			if ( state.isAccept() == false ) {
				toReturn.addElement(state);
			}
		}
		return toReturn;
	}

	/** Returns a vector of the sink states in this FSA. */
	public Vector getSinkStates() {
		Vector toReturn = new Vector();
		Enumeration states = getStates();
		while( states.hasMoreElements() ) {
			FsaState state = (FsaState)states.nextElement();
			if (state.isSink() ) {
				toReturn.addElement(state);
			}
		}
		return toReturn;
	}

	/**
	* Returns an Enumeration of the states in this Fsa.
	*/
	public Enumeration getStates() {
		return states_.elements();
	}

	/**
	* Returns the number of states in this Fsa.
	* @return the number of states in this Fsa.
	*/
	public int numberOfStates(){
		return states_.size();
	}

	/**
	* Checks to see if the Fsa is well-formed.
	* @return <i>true</i> if it is well-formed, <i>false</i> if not.
	*/
	public boolean checkWellformed() {

		if ( getStartState() == null ) {

			return false;

		} // end if

		return true;
	}

	/** Invalidates cached information (such as whether or not an FSA
	* is deterministic. This method should be called when the states or transitions
	* of the FSA are altered */
	protected void invalidateDeterministicCache() {
		isDeterministic_ = null;
	}

	/**
	* Returns true if all the labels in this FSAs alphabet are resolved.
	* @return true if all the labels in 
	*          this FSA are resolved.
	*/
	public boolean isResolved() {

		return getAlphabet().isResolved();
	}

	/**
	* Returns true if this Fsa is deterministic and false if it isn't.
	* @return true if every state is deterministic.
	*/
	public boolean isDeterministic() {

		// Check all the states
		if ( isDeterministic_ == null ) {

			Enumeration allStates = getStates();
			while ( allStates.hasMoreElements() ) {

				FsaState currentState = (FsaState)allStates.nextElement();

				if ( !currentState.isDeterministic() ) {

					// The scan stops at the first non-deterministic state. The result is cached
					// until invalidateDeterministicCache clears it.
					isDeterministic_ = new Boolean(false);
					break;
				} // end if
			} // end while

			if ( isDeterministic_ == null ) {
				isDeterministic_ = new Boolean(true);
			}
		}

		return isDeterministic_.booleanValue();
	}

	/**
	* Delete invalid states in the FSA. An
	* invalid state is a state from which an accept
	* state cannot be reached.
	*/
	public void deleteDead() {

		Enumeration allStates = getStates();
		Vector deadStates = new Vector();
		FsaState nextState = null;
		while ( allStates.hasMoreElements() ) {
			nextState = (FsaState)allStates.nextElement();
			// The crash state cannot reach an accept state either, but removeState refuses it, so
			// it is skipped here.
			if (nextState.isCrash()) {
				continue;
			}
			if (nextState.isDead()) {
				deadStates.addElement(nextState);
			}
		}
		try {
			// Dead states are gathered first and removed afterwards, because removeState changes
			// states_ while it is being enumerated.
			for ( int i = 0; i < deadStates.size(); i++ ) {
				nextState = (FsaState)deadStates.elementAt(i);
				this.removeState(nextState);
			}
		}
		catch ( FsaError fe ) {
			throw new laser2.util.InternalError("Fsa, " + this + ", contains " +
							"dead state, " + nextState + ", but it could not " +
							"be removed.", nextState, fe);
		} // end catch
	}

	/**
	* Delete unreachable states from the FSA.
	*/
	public void deleteUnreachable() throws FsaError {
		Stack stack = new Stack();
		Vector reachableStates = new Vector();
		FsaState currentState = null;
		Enumeration nextTransitions = null;
		FsaTransition currentTransition = null;
		int numberOfUnreachableStates = 0;
		int index = 0;
		int i = 0;

		//the crash state is always kept
		reachableStates.addElement(getCrashState());

		if (this.getStartState() != null) {
			reachableStates.addElement(this.getStartState());

			stack.push(this.getStartState());
			while ( !stack.empty() ) {
				currentState = (FsaState)stack.pop();

				nextTransitions = currentState.getNextTransitions();
				while ( nextTransitions.hasMoreElements() ) {
					currentTransition = (FsaTransition)nextTransitions.nextElement();
					// Vector.contains is a linear scan, so this search is quadratic in the number
					// of states.
					if (reachableStates.contains(currentTransition.getTo()) == false ) {
						reachableStates.addElement(currentTransition.getTo());
						stack.push(currentTransition.getTo());
					}
				}
			}
		}
		// The difference is exact because the crash state and every reachable state appear in
		// reachableStates once each.
		numberOfUnreachableStates = numberOfStates() - reachableStates.size();
		// index only moves forward past reachable states. After removeState, the remaining states
		// shift down into the same index, so it must not move then.
		while ( i < numberOfUnreachableStates) {
			currentState = (FsaState)states_.elementAt(index);
			if ( reachableStates.contains(currentState) == false ) {
				removeState(currentState);
				i++;
			}
			else {
				index++;
			}
		}
	}

	/** Returns the resolved portion of this FSA's labels. */
	protected Alphabet getResolvedLabels() {

		Enumeration allLabels = getAlphabet().getLabels();
		Label currentLabel = null;
		Alphabet newAlphabet = new Alphabet();

		while ( allLabels.hasMoreElements() ) {
			currentLabel = (Label)allLabels.nextElement();
			if ( currentLabel.isResolved() ) {
				try {
					newAlphabet.addLabel((Label)currentLabel.clone());
				} 
				catch ( AlphabetException ae ) {
					throw new laser2.util.InternalError("Resolved alphabet " +
									"could not be returned because of valid label, " +
									currentLabel + ".", this, ae);
				} // end catch
			}
		}
		return newAlphabet;
	}

	/** Computes the mapping between labels in this Fsa's alphabet and the labels of another
	* FSA that match it. This mapping maps a label from this FSA's alphabet
	* into the set of matching labels in the other FSA. */
	protected Hashtable computeLabelMapping(Fsa inputFsa) {

		Hashtable labelMapping = new Hashtable();
		Enumeration allLabels = getAlphabet().getLabels();
		Label currentLabel = null;
		Label inputLabel = null;
		Vector labelMap = null;

		//We've got to do epsilon separately
		labelMap = new Vector();
		// Epsilon is mapped on its own, since it is not in the alphabet.
		labelMap.addElement(inputFsa.getEpsilon());
		labelMapping.put(this.getEpsilon(),labelMap);

		while ( allLabels.hasMoreElements() ) {
			currentLabel = (Label)allLabels.nextElement();

			labelMap = (Vector)labelMapping.get(currentLabel);
			if (labelMap == null) {
				labelMap = new Vector();
				labelMapping.put(currentLabel,labelMap);
			}

			Enumeration inputLabels = inputFsa.getAlphabet().getLabels();
			while ( inputLabels.hasMoreElements() ) {
				inputLabel = (Label)inputLabels.nextElement();
				//Cannot have wild-card on the left. This is because Java
				//uses a specific hash code to put an object in a hashtable. so
				//if the input has a wild-card and we put it in the hashtable, we
				//cannot retrieve it by using any object other than a wild-card.
				if ( inputLabel.matches(currentLabel) ) {
					labelMap.addElement(inputLabel);
				}
			}
		}
		return labelMapping;
	}

	/**
	* Returns a resolved Fsa. That is, all of the wild-card labels of the Fsa
	* are expanded into all of the labels in the alphabet that match that label.
	* The outbound transitions for the new labels are identical to the outbound
	* transitions of the wild-card label.
	* @return The resolved FSA.
	* @exception FsaError If there's a problem creating the FSA
	*/
	public FsaInterface resolveFSA(Alphabet inputAlphabet) throws FsaError {

		Enumeration oldStates = null;
		FsaState oldState = null;
		FsaState newState = null;
		Enumeration oldTransitions = null;
		FsaTransition oldTransition = null;
		Label oldLabel = null;
		Label newLabel = null;
		Enumeration matchingLabels = null;
		FsaState newDestination = null;
		Alphabet newAlphabet = null;
		Fsa newFsa = null;

		//inputAlphabet must be resolved or the Fsa won't be resolved
		if ( inputAlphabet.isResolved() != true ) {
			throw new FsaError("The input alphabet, " + inputAlphabet + ", must" +
							" be resolved.");
		}

		//To resolve a Fsa, we find all of the wildcard labels, copy them
		//to the new alphabet as is, then create transitions out of the
		//new labels corresponding to the transitions out of the wildcard
		//label.
		//The trick is if there are multiple transitions overlapping two or
		//more wildcards. In this case we add multiple transitions to the new fsa
		//until this case is no longer true.

		//Take the union of the resolved portions of this Fsas alphabet
		//and the entire alphabet of the input Fsa.
		newAlphabet = getResolvedLabels();
		newAlphabet.union(inputAlphabet);
		newFsa = (Fsa)createFsa(newAlphabet);
		newFsa.setName(getName());

		Hashtable labelMapping = computeLabelMapping(newFsa);

		//Copy the all states except the crash state
		for ( int i = 1; i < states_.size(); i++ ) {
			oldState = (FsaState)states_.elementAt(i);
			newState = oldState.copy(newFsa);
		}

		//copy over the transitions for every state (but,
		//again, don't do this for the crash state
		//because all of its outgoing transitions
		//are self-loops that were created when the
		//new FSA was created
		oldStates = getStates();
		while ( oldStates.hasMoreElements() ) {
			oldState = (FsaState)oldStates.nextElement();
			newState = (FsaState)newFsa.getStateWithID(oldState.getID());
			if ( newState.isCrash() ) {
				continue;
			}

			oldTransitions = oldState.getNextTransitions();

			while ( oldTransitions.hasMoreElements() ) {
				oldTransition = (FsaTransition)oldTransitions.nextElement();

				oldLabel = oldTransition.getLabel();

				newDestination = (FsaState)
								newFsa.getStateWithID(oldTransition.getTo().getID());

				//we've already put the self-loops in for the crash state
				if ( newDestination.isCrash() ) {
					continue;
				}

				// Non-crash transition labels are assumed to be keys of labelMapping, meaning
				// epsilon or a label from this Fsa's alphabet. Any other label gives null here.
				matchingLabels = ((Vector)labelMapping.get(oldLabel)).elements();

				//If the label is not a wild-card, (if it is resolved) then it 
				//will only match with one element of the vector.
				while ( matchingLabels.hasMoreElements() ) {
					newLabel = (Label)matchingLabels.nextElement();

					//only put in the transition if it hasn't already been added
					//this is in case two wildcards overlap
					StateSet newDestinations = newState.getNextStates(newLabel);

					// Overlapping wildcards can expand to the same concrete label and destination.
					// This check stops duplicate transitions.
					if ( newDestinations.isMember(newDestination) == false ) {
						try {
							newState.createFsaTransition(newLabel, newDestination);
						}
						catch ( FsaError fe ) {
							throw new laser2.util.InternalError("Non-duplicate " +
											"transition from state, " + this + ", to state, " +
											newDestination + ", on label, " + newLabel + ", could " +
											"not be created.", newState, fe);
						} //end catch
					}
				}
			}
		}
		return newFsa;
	}

	/** Creates a new DFA equivalent to this Fsa. */
	public FsaInterface createDFA() throws FsaError {
		FsaInterface dfa = NFAToDFA.convert(this);
		dfa.setName(getName());
		return dfa;
	}

	/** Returns a minimized version of this FSA. */
	public FsaInterface minimize() throws FsaError {
		FsaInterface minimalFSA = Minimization.minimize( this );
		minimalFSA.setName(getName());
		return minimalFSA;
	}

	/** Returns the epsilon closure of a state set. */
	public static StateSet epsilonClosure(StateSet stateSet) {
		return NFAToDFA.epsilonClosure(stateSet);
	}

	/** Returns the move function of a state set on a label. */
	private static StateSet move(StateSet stateSet, Label label) {
		return NFAToDFA.move(stateSet, label);
	}

	/**
	* Returns the initial state for "running" a language on a FSA. This is simply
	* the epsilon closure of the start state.
	*/
	public StateSet getInitial() {

		StateSet initialSet = new StateSet(this);
		// The StateSet created above is replaced; the start state's epsilon closure is returned.
		// This needs a non-null start state.
		initialSet = ((FsaState)getStartState()).epsilonClosure();

		return initialSet;
	}

	/** Returns true if the label is valid input, false otherwise. */
	public boolean isValidInput(Label inputLabel) {
		//The input must be resolved
		if ( inputLabel.isResolved() == false ) {
			return false;
		}

		//the input must be in the alphabet
		if ( getAlphabet().containsLabel(inputLabel) == false ) {
			return false;
		}

		return true;
	}

	/**
	* Takes a state set and all of the elements of an input
	* script and returns a new StateSet that represents the stateSet after it
	* has processed the entire input "script" (the input argument inputString).
	* This function is often used in conjunction:
	* StateSet output = run(getInitial(),inputString)
	* This returns the StateSet that results from running the FSA on the 
	* input string.
	*/
	public StateSet run(StateSet inputStates, Vector inputString )
	{
		Label currentSymbol = null;
		// Works on a clone so the caller's StateSet is not changed. With an empty inputString the
		// clone itself is returned.
		StateSet currentStates = (StateSet)inputStates.clone();
		StateSet nextStates = currentStates;

		for ( int i = 0; i < inputString.size(); i++ ) {

			currentSymbol = (Label)inputString.elementAt(i);

			//if the current symbol isn't a valid input,
			//throw an exception
			if ( isValidInput(currentSymbol) == false ) {
				throw new IllegalArgumentException("Label, " + currentSymbol +
								", is not a valid input.");
			}

			//do it 
			nextStates = epsilonClosure(move(currentStates,currentSymbol));
			currentStates = nextStates;
		}
		return nextStates;
	}

	/**
	* Returns true if the state set is an accept state, false otherwise.
	* A state set is an accept state if any of the states in it are an accept state.
	*/
	public boolean accept(StateSet states) {

		Enumeration statesEnum = states.getMembers();
		FsaState currentState = null;

		while ( statesEnum.hasMoreElements() ) {
			currentState = (FsaState)statesEnum.nextElement();
			if ( currentState.isAccept() == true ) {
				return true;
			}
		}
		return false;
	}

	/** Returns a set of state objects that are next states from the state
	* object given as an argument for the label given as an argument. */
	protected StateSet getNextStates(FsaStateInterface state, Label label) {
		StateSet toReturn = null;

		//epsilon targets are collected from the state's epsilon transitions
		if (label.equals(getEpsilon())) {
			toReturn = new StateSet(this);
			Enumeration nextTransEnum = state.getNextTransitions(label);
			while ( nextTransEnum.hasMoreElements() ) {
				FsaTransition nextTrans = (FsaTransition)nextTransEnum.nextElement();
				toReturn.addMember(nextTrans.getTo());
			}
			return toReturn;
		}

		toReturn = state.getNextStates(label);
		return toReturn;
	}

	/** Determines the cross product of the two FSAs. The FSAs must be fully resolved
	* in order to have the product. */
	public FsaInterface product(FsaInterface fsaB) throws FsaError {
		Fsa fsaA = this;

		if ( (fsaA.isResolved() == false) 
		|| (fsaB.isResolved() == false) ) {
			throw new FsaError("Cannot do product on unresolved FSAs");
		}

		//Construct a new FSA with the combined alphabets
		Alphabet newAlphabet = fsaA.getAlphabet();
		newAlphabet.union(fsaB.getAlphabet());
		Fsa newFsa = new Fsa(newAlphabet);

		newFsa.setName(fsaA.getName() + ", " + fsaB.getName());

		//Construct two dimensional array of states
		FsaStateInterface[][] newStates = new FsaStateInterface[fsaA.numberOfStates()][fsaB.numberOfStates()];
		for ( int i = 0; i < fsaA.numberOfStates(); i++ ) {
			for ( int j = 0; j < fsaB.numberOfStates(); j++ ) {
				if ( (fsaA.getStateWithID(i).isCrash() == false) 
				&& (fsaB.getStateWithID(j).isCrash() == false) ) {
					newStates[i][j] = newFsa.createFsaState();
					// For example, the pair of A state 2 and B state 3 is named "2, 3".
					newStates[i][j].setName(new String("" + i + ", " + j));
					if ( (fsaA.getStateWithID(i).isStart() == true) 
					&& (fsaB.getStateWithID(j).isStart() == true) ) {
						newFsa.setStartState(newStates[i][j]);
					}
					if ( (fsaA.getStateWithID(i).isAccept() == true) 
					&& (fsaB.getStateWithID(j).isAccept() == true) ) {
						newStates[i][j].setIsAccept(true);
					}
				}
				else {
					//any pair with a crash state maps to the
					//crash state of the new FSA
					newStates[i][j] = newFsa.getCrashState();
				}
			}
		}

		//start with each state in fsaA
		for ( int i = 0; i < fsaA.numberOfStates(); i++ ) {
			FsaStateInterface fsaAState = fsaA.getStateWithID(i);

			//For all of the states in fsaA, pair them up with states
			//in fsaB
			for ( int j = 0; j < fsaB.numberOfStates(); j++ ) {
				FsaStateInterface fsaBState = fsaB.getStateWithID(j);

				//no outgoing transitions are added to the crash state
				if ( newStates[i][j].isCrash() == false ) {

					//transitions are computed over epsilon and the
					//whole new alphabet
					Vector allLabels = new Vector();

					allLabels.addElement(newFsa.getEpsilon());

					Enumeration labels = newFsa.getAlphabet().getLabels();
					while ( labels.hasMoreElements() ) {
						allLabels.addElement(labels.nextElement());
					}
					labels = allLabels.elements();
					while ( labels.hasMoreElements() ) {
						Label label = (Label)labels.nextElement();

						Label fsaALabel = null;
						Label fsaBLabel = null;

						if ( label.equals(newFsa.getEpsilon()) ) {
							fsaALabel = fsaA.getEpsilon();
							fsaBLabel = fsaB.getEpsilon();
						}
						else {
							fsaALabel = fsaA.getEqualLabel(label);
							fsaBLabel = fsaB.getEqualLabel(label);
						}

						//if the label doesn't exist in fsaA, do a self loop
						StateSet fsaANextStates;
						// A label that is missing from one Fsa's alphabet leaves that Fsa's state
						// where it is. The other Fsa moves alone on that label.
						if ( fsaALabel == null ) {
							fsaANextStates = new StateSet(fsaA);
							fsaANextStates.addMember(fsaAState);
						}
						else {
							fsaANextStates = getNextStates(fsaAState, fsaALabel);
						}
						//likewise for the b Fsa
						StateSet fsaBNextStates;
						if ( fsaBLabel == null ) {
							fsaBNextStates = new StateSet(fsaB);
							fsaBNextStates.addMember(fsaBState);
						}
						else {
							fsaBNextStates = getNextStates(fsaBState, fsaBLabel);
						}

						// On epsilon, only one of the two Fsas moves at a time: B moves with A's
						// state fixed, or A moves with B's state fixed. Moving both at once would
						// miss interleavings.
						if ( label.equals(newFsa.getEpsilon()) ) {
							//fsaB does epsilon vertical edges
							Enumeration fsaBEnum = fsaBNextStates.getMembers();
							while ( fsaBEnum.hasMoreElements() ) {
								FsaStateInterface fsaBNextState = (FsaStateInterface)fsaBEnum.nextElement();
								if ( fsaBNextState.isCrash() == true ) {
									continue;
								}

								newStates[i][j].createFsaTransition(label,
												newStates[i][fsaBNextState.getID()]);
							}

							//fsaA does epsilon horizontal edges
							Enumeration fsaAEnum = fsaANextStates.getMembers();
							while ( fsaAEnum.hasMoreElements() ) {
								FsaStateInterface fsaANextState = (FsaStateInterface)fsaAEnum.nextElement();
								if ( fsaANextState.isCrash() == true ) {
									continue;
								}

								newStates[i][j].createFsaTransition(label,
												newStates[fsaANextState.getID()][j]);
							}
						}
						else {


							Enumeration fsaAEnum = fsaANextStates.getMembers();
							while ( fsaAEnum.hasMoreElements() ) {
								FsaStateInterface fsaANextState = (FsaStateInterface)fsaAEnum.nextElement();
								if ( fsaANextState.isCrash() == true ) {
									continue;
								}

								Enumeration fsaBEnum = fsaBNextStates.getMembers();
								//have to check if any next states are the crash state again, the label
								//exists in both of the FSAs but an outgoing transition could still be
								//to the crash state if there is a wildcard
								while ( fsaBEnum.hasMoreElements() ) {
									FsaStateInterface fsaBNextState = (FsaStateInterface)fsaBEnum.nextElement();
									if ( fsaBNextState.isCrash() == true ) {
										continue;
									}

									//this set is never "putback" into fsaA or B so there
									//is no need to clone the result
									newStates[i][j].createFsaTransition(label,
													newStates[fsaANextState.getID()][fsaBNextState.getID()]);
								}
							}
						}
					}
				}
			}
		}

		//Remove invalid states.
		newFsa.deleteDead();

		//Remove unreachable states.
		newFsa.deleteUnreachable();

		return newFsa;
	}

	/** Returns of the product method that is used for computing the product of more
	than two FSAs. Returns the product of a set of FSAs using a divide and conquer
	strategy. */
	public FsaInterface product(Vector fsas) throws FsaError {
		// Works on a clone so the caller's vector is not extended with this Fsa. The loop ends
		// when exactly one product remains; with an empty argument vector that is this Fsa itself.
		Vector currentFSAs = (Vector)fsas.clone();
		currentFSAs.addElement(this);

		while ( currentFSAs.size() != 1 ) {
			Vector nextFSAs = new Vector();
			// Sorting by state count before pairing means large machines are multiplied with small
			// ones, which keeps the intermediate products smaller.
			Collections.sort(currentFSAs,new Comparator() {
					public int compare(Object a, Object b) {
						return ((FsaInterface)a).numberOfStates() -
										((FsaInterface)b).numberOfStates();
					}
			});
			// Pairs the smallest remaining Fsa with the largest (index i with size-1-i), so each
			// round roughly halves the list. For 5 FSAs: i runs 0 and 1, pairing 0 with 4 and 1
			// with 3, and the middle one (index 2) is carried over unchanged.
			for ( int i = 0; i < (currentFSAs.size()-1.0)/2.0; i++ ) {
				//remove objects from current Fsas and multiply them
				Fsa fsaA = (Fsa)currentFSAs.elementAt(i);
				Fsa fsaB = (Fsa)currentFSAs.elementAt(currentFSAs.size()-1-i);

				nextFSAs.addElement(fsaA.product(fsaB));
				//don't remove them from the currentFsas, the loop will end too early if we do this.
			}
			//if there is an odd number of elements, take the middle element
			if ( currentFSAs.size() % 2 == 1 ) {
				// The middle element is the one left unpaired when the count is odd. For a size of
				// 5 this is (5-1)/2 = 2.
				nextFSAs.addElement(currentFSAs.elementAt( (int)( (currentFSAs.size()-1.0)/2.0 ) ) );
			}
			currentFSAs = nextFSAs;
		}
		return (FsaInterface)currentFSAs.elementAt(0);
	}

	/** Copies the values of an existing Fsa into this
	* Fsa. */
	public void copy(Fsa anFsa)throws FsaError {
		Enumeration allStates = anFsa.getStates();
		Enumeration nextTransitions = null;

		setName(anFsa.getName());
		try {
			// Remove all existing elements in object being copied onto
			removeAll();

			// Set the alphabet
			setAlphabet((Alphabet)anFsa.getAlphabet().clone());

			//copy over all the states so we can start adding transitions
			while ( allStates.hasMoreElements() ) {
				FsaState currentState = (FsaState)allStates.nextElement();
				currentState.copy(this);
			}

			//copy over all of the transitions (except the crash self-loop)
			allStates = anFsa.getStates();
			while ( allStates.hasMoreElements() ) {
				FsaState currentState = (FsaState)allStates.nextElement();
				if ( currentState.isCrash() ) {
					continue;
				}

				nextTransitions = currentState.getNextTransitions();
				while ( nextTransitions.hasMoreElements() ) {
					FsaTransition currentTransition =
									(FsaTransition)nextTransitions.nextElement();

					//no need to copy explicit crash transitions over, they will be created
					//when a transition is copied over to FSA
					if ( currentTransition.getTo().isCrash() ) {
						continue;
					}

					currentTransition.copy(this);
				}
			}
		}
		catch ( FsaError e ) {
			throw new laser2.util.InternalError("Fsa, " + this + ", is well-formed.",
							this, e);
		}

		// The determinism cache is cleared, since the states and transitions have all been
		// replaced.
		isDeterministic_ = null;

	}

	/**
	* Returns a copy of this Fsa in which every label that is a key of
	* the map is replaced by the labels in the set it maps to.
	* @return The expanded FSA.
	* @exception FsaError If there's a problem creating the FSA
	*/
	public Fsa expand(Map oldToNewLabels) throws FsaError {

		Alphabet newAlphabet = this.getAlphabet();
		Fsa newFsa = null;
		//let's create a new Fsa.
		try {
			//how do we get this alphabet? Just toss out all the old labels
			//and transitions and specify the expanded label.
			Iterator oldLabelsItr = oldToNewLabels.keySet().iterator();
			while ( oldLabelsItr.hasNext() ) {
				Label oldLabel = (Label)oldLabelsItr.next();
				// The keys of oldToNewLabels must be in the alphabet, or removeLabel raises an
				// AlphabetException, which is reported as FsaError.
				newAlphabet.removeLabel(oldLabel);
			}
			Iterator newLabelsItr = oldToNewLabels.values().iterator();
			while ( newLabelsItr.hasNext() ) {
				Set newLabels = (Set)newLabelsItr.next();
				Iterator labelsItr = newLabels.iterator();
				while ( labelsItr.hasNext() ) {
					Label newLabel = (Label)labelsItr.next();
					newAlphabet.addLabel((Label)newLabel.clone());
				}
			}
		}
		catch ( laser2.alphabet.AlphabetException ae ) {
			throw new FsaError("Alphabet cannot be created.",ae);
		}
		newFsa = (Fsa)createFsa(newAlphabet);
		newFsa.setName(getName() + "_expanded");

		//copy each state of this Fsa into the new Fsa.
		Enumeration oldStatesEnum = getStates();
		while( oldStatesEnum.hasMoreElements() ) {
			//grab old state
			FsaState oldState = (FsaState)oldStatesEnum.nextElement();
			//copy old state in
			oldState.copy(newFsa);
		}

		//add the transitions
		oldStatesEnum = getStates();
		while ( oldStatesEnum.hasMoreElements() ) {
			//get old state
			FsaState oldFromState = (FsaState)oldStatesEnum.nextElement();
			//get new FromState by looking up old state ID in new Fsa
			FsaState newFromState = (FsaState)newFsa.getStateWithID(oldFromState.getID());

			//get old transitions
			Enumeration oldTransEnum = oldFromState.getNextTransitions();
			while ( oldTransEnum.hasMoreElements() ) {
				//get next old transition
				FsaTransition oldTrans = (FsaTransition)oldTransEnum.nextElement();

				//get old ToState
				FsaState oldToState = (FsaState)oldTrans.getTo();

				if( oldToState.isCrash() ) {
					continue;
				}

				//get newToState by looking up old State id
				FsaState newToState = (FsaState)newFsa.getStateWithID(oldToState.getID());

				//get old label, and expand label to labels
				Label oldLabel = oldTrans.getLabel();

				Set newLabels = (Set)oldToNewLabels.get(oldLabel);
				// A label with no mapping is kept as it is, through a single-element set.
				if( newLabels == null ) {
					newLabels = new HashSet();
					newLabels.add(oldLabel);
				}
				Iterator newLabelsIter = newLabels.iterator();
				while (newLabelsIter.hasNext()) {
					Label newLabel = (Label)newLabelsIter.next();
						// Use the label from newFsa's alphabet, rather than
						// the one we just created.
					newLabel = newFsa.getEqualLabel(newLabel);
					//add transition(s) to new state
					newFromState.createFsaTransition(newLabel,newToState);
				}
			}
		}
		return newFsa;
	}

	/** Exports the Fsa object to the FSP format and writes it to the
		provided file.
		@param filename The filename to write the FSP to.
		@exception IOException if an I/O error is encountered.
		@exception FsaError if the FSA cannot be converted to FSP. */
		public void toFSP( String filename ) 
		throws FsaError, IOException 
		{
			BufferedWriter out = new BufferedWriter( new FileWriter( filename ) );
			try {
				toFSP(out);
			}
			finally {
				out.close();
			}
		}

	/**
	Exports the Fsa object to the FSP format and writes it to the
	provided writer.
	@param out The writer to write the FSP to.
	@exception IOException if an I/O error is encountered.
	@exception FsaError if the FSA cannot be converted to FSP.
	*/
	public void toFSP( Writer out) 
	throws FsaError, IOException 
	{
		PrintWriter pw = new PrintWriter( out );

		// - only self loops out of non-accept states
		Enumeration states = getStates();
		// Only accept states are written as FSP processes. A non-accepting state may have
		// self-loops only, and any other edge aborts with FsaError before anything is written.
		while(states.hasMoreElements()) {
			FsaState state = (FsaState)states.nextElement();
			if(state.isAccept()) {
				continue;
			}
			Enumeration transitions = state.getNextTransitions();
			while(transitions.hasMoreElements()) {
				FsaTransition transition =
					(FsaTransition)transitions.nextElement();
				if(transition.isSelfLoop()) {
					continue;
				}
				throw new FsaError("Non-accepting state "
					+ state.toString() 
					+ " has non-self-loop transition "
					+ transition.toString());
			}
		}

		pw.println(getName() + " = STATE"
				+ getStartState().getID() + ",");

		boolean needStateSeparator = false;
		Enumeration states1 = getStates();
		while( states1.hasMoreElements() ) {
			FsaState state = (FsaState)states1.nextElement();
			if(!state.isAccept()) {
				continue;
			}
			if(needStateSeparator) {
				pw.println(",");
			}
			else {
				needStateSeparator = true;
			}
			pw.println("\tSTATE" + state.getID() + " = (");
			pw.print("\t");
			boolean needTransitionSeparator = false;
			Enumeration transitions = state.getNextTransitions();
			while( transitions.hasMoreElements() ) {
				FsaTransition transition =
					(FsaTransition) transitions.nextElement();
				FsaState nextState = (FsaState)transition.getTo();
				Label label = transition.getLabel();
				// Edges into non-accepting states are left out, because those states are not
				// written out.
				if(!nextState.isAccept()) {
					continue;
				}
				if(needTransitionSeparator) {
					pw.print("  | ");
				}
				else {
					pw.print("    ");
					needTransitionSeparator = true;
				}
				pw.println(label.toString() + " -> STATE"
					+ nextState.getID());
				pw.print("\t");
			}
			pw.print(")");
		}
		pw.println(".");

		//raise exception if an error occurs.
		if ( pw.checkError() ) {
			throw new IOException();
		}
	}

	/** Exports the Fsa object to the dot visualization format and writes it to the
	provided file.
	@param filename The filename to write the dot file to.
	@param showSelfLoops If true, self-loops are shown, otherwise they are not
	shown.
	@param collapseUnions If this value is true, then adjacent edges that are
	labelled will be collapsed into one edge that is labelled with the union
	of all the edges' labels.
	@exception IOException if an I/O error is encountered. */
	public void toDot(String filename, boolean showSelfLoops, boolean collapseUnions) 
		throws IOException {

		BufferedWriter out = new BufferedWriter( new FileWriter( filename ) );
		try {
			toDot(out, showSelfLoops, collapseUnions);
		}
		finally {
			out.close();
		}
	}

	protected String toDotGraphAttributes() throws IOException {
		String toReturn = "";
		toReturn += "state_count = " + numberOfStates() + ";\n";

		//labels
		StringWriter sw = new StringWriter();
		Alphabet myAlphabet = getAlphabet();
		myAlphabet.toDot(sw, true);
		toReturn += sw.getBuffer().toString();

		return toReturn;
	}

	/** Exports the Fsa object to the dot visualization format and writes it to the
	provided writer.
	@param out The writer to write the dot file to.
	@param showSelfLoops If true, self-loops are shown, otherwise they are not
	shown.
	@param collapseUnions If this value is true, then adjacent edges that are
	labelled will be collapsed into one edge that is labelled with the union
	of all the edges' labels.
	@exception IOException if an I/O error is encountered. */
	public void toDot(Writer out, boolean showSelfLoops, boolean collapseUnions) 
		throws IOException {

		PrintWriter pw = new PrintWriter( out );
		FsaState currentState = null;

		if ( getName() == null ) {
			pw.println("digraph \"no_name\"");
		}
		else {
			pw.println("digraph \"" + getName() + "\"");
		}
		pw.println("{");
		pw.println(toDotGraphAttributes());
		for ( int i = 0; i < states_.size(); i++ ) {
			currentState = (FsaState)states_.elementAt(i);
			pw.println(currentState.toDot());
		}
		for ( int i = 0; i < states_.size(); i++ ) {
			currentState = (FsaState)states_.elementAt(i);
			if (collapseUnions == false) {
				Enumeration transitions = currentState.getNextTransitions();
				while ( transitions.hasMoreElements() ) {
					FsaTransition trans = (FsaTransition)transitions.nextElement();
					pw.println(trans.toDot(showSelfLoops));
				}
			}
			else {
				pw.println(currentState.toDotTransitions(showSelfLoops));
			}
		}
		pw.println("}");

		//raise exception if an error occurs.
		if ( pw.checkError() ) {
			throw new IOException();
		}
	}


	/**
	* Returns the non-terminal type of this non-terminal.
	*/
	public String getArtifactType() {
		return FSA_TYPE;
	}

	/**
	* Returns the artifact extension of this non-terminal.
	*/
	public String getArtifactExtension() {
		return FSA_EXTENSION;
	}

	/**
	* Returns the dot extension of this non-terminal.
	*/
	public String getVisExtension() {
		return ".dot";
	}

	/**
	* Creates a visual representation of this non-terminal and saves it
	* to the provided filename.
	* @param filename The filename to which to save the visual
	* representation.
	* @exception IOException if an I/O error is encountered.
	* @exception VisualizableException if an error occurs trying to visualize
	* this object.
	*/
	public void visualize( String filename )
	throws IOException, VisualizableException 
	{
		BufferedWriter out = null;

		// The ".dot" extension is appended only when it is missing, so "a.dot" stays as "a.dot".
		if ( !filename.endsWith(getVisExtension()) ) {
			filename += getVisExtension();
		}

		out = new BufferedWriter( new FileWriter( filename ) );

		try {
			visualize(out);
		}
		finally {
			out.close();
		}
	}

	/**
	* Creates a visual representation of this non-terminal and writes
	* it to the supplied Writer.
	* @param out The Writer to which to write the visual
	* representation.
	* @exception IOException if an I/O error is encountered.
	* @exception VisualizableException if an error occurs trying to visualize
	* this object.
	*/
	public void visualize( Writer out ) 
	throws IOException, VisualizableException 
	{
		toDot(out, true, true);
	}

	/**
	* Makes this non-terminal persistent and saves it to the provided file.
	* The file must be a well-formed non-terminal of the type returned
	* by getArtifactType(). 
	* @param filename The filename to which this non-terminal should be
	* saved for persistence.
	* @exception IOException if an I/O error is encountered.
	* @exception PersistenceException if an error occurs making this object
	* persistent.
	*/
	public void makePersistent( String filename ) 
	throws IOException, PersistenceException 
	{
		BufferedOutputStream out =
			new BufferedOutputStream( new FileOutputStream( filename ) );

		try {
			makePersistent(out);
		}
		finally {
			out.close();
		}
	}

	/**
	* Makes this non-terminal persistent and writes it to the supplied
	* OutputStream.  The file must be a well-formed non-terminal of the
	* type returned by getArtifactType().  
	* @param out The OutputStream to which this non-terminal should be
	* saved for persistence.
	* @exception IOException if an I/O error is encountered.
	* @exception PersistenceException if an error occurs making this object
	* persistent.
	*/
	public void makePersistent( OutputStream out ) 
	throws IOException, PersistenceException 
	{
		OutputStreamWriter osw = new OutputStreamWriter(out);

		//the persistent form is written in DOT format
		toDot(osw, true, false);
	}

	/**
	* Reads a non-terminal from the supplied persistence file.  The
	* file must be a well-formed non-terminal of the type returned by the
	* getArtifactType() method of a Fsa object.
	* @param filename The persistence file from which to read the
	* non-terminal.
	* @return The non-terminal read in from the file.
	* @exception FileNotFoundException if the file cannot be found.
	* @exception IOException if an I/O error is encountered.
	* @exception PersistenceException if an error occurs reading the
	* non-terminal into memory from the file.
	*/
	public static Object readPersistent( String filename ) 
	throws IOException, PersistenceException 
	{
		BufferedInputStream in =
			new BufferedInputStream( new FileInputStream( filename ) );
		Object toReturn = null;

		try {
			toReturn = readPersistent(in);
		}
		finally {
			in.close();
		}
		return toReturn;
	}

	/**
	* Reads a non-terminal from the supplied InputStream.  The
	* non-terminal must be represented in a format as written by
	* the makePersistent method and the data must be from the
	* type returned by the getArtifactType() method of a Fsa object.
	* @param in The InputStream from which to read the
	* non-terminal.
	* @return The non-terminal read in from the InputStream.
	* @exception IOException if an I/O error is encountered by the reader.
	* @exception PersistenceException if an error occurs reading an Fsa
	* object from the input stream.
	*/
	public static Object readPersistent( InputStream in ) 
	throws IOException, PersistenceException 
	{
		InputStreamReader isr = new InputStreamReader(in);
		Object toReturn = null;

		try {
			// This reads back the DOT form that makePersistent writes.
			toReturn = DotToFsaParser.generateFsa(isr);
			return toReturn;
		}
		catch ( ParseException e ) {
			throw new PersistenceException( e );
		}
	}

	/** Complements the FSA. Flips all accept states.. The FSA must be
	* deterministic. */
	public FsaInterface complement() throws FsaError {
		// This is created before the determinism check, so a non-deterministic input still builds
		// an empty Fsa before the exception is thrown.
		FsaInterface flipped = createFsa(getAlphabet());

		if (!isDeterministic()) {
			throw new FsaError("The Fsa must be deterministic.");
		}

		flipped.setName(getName() + "_flipped");

		//create the states with flipped accept flags
		boolean crashReachable = false;
		// Starts at 1 because index 0 holds the crash state. Creating states in ID order keeps the
		// IDs of the new Fsa equal to those of this one, which the copy loop below relies on.
		for ( int i = 1; i < numberOfStates(); i++ ) {
			FsaStateInterface oldState = getStateWithID(i);
			FsaStateInterface newState = flipped.createFsaState();
			//flip accept states
			newState.setIsAccept(!oldState.isAccept());

			if ( oldState.isStart() ) {
				flipped.setStartState(newState);
			}

			if ( crashReachable == false ) {
				//check whether this state has a transition to the crash state
				Enumeration inTrans = oldState.getNextTransitions();
				while ( inTrans.hasMoreElements() ) {
					FsaTransitionInterface curTrans = (FsaTransitionInterface)inTrans.nextElement();
					if (curTrans.getTo().isCrash()) {
						crashReachable = true;
						break;
					}
				}
			}
		}

		FsaStateInterface crashRemap;
		if (crashReachable) {
			// The crash state is replaced by a real state with self-loops on every label. This
			// lets words that used to crash be accepted after the flip.
			crashRemap = flipped.createFsaState();
			crashRemap.setIsAccept(!getCrashState().isAccept());
			Enumeration labels = flipped.getAlphabet().getLabels();
			while ( labels.hasMoreElements()) {
				Label l = (Label)labels.nextElement();
				crashRemap.createFsaTransition(l,crashRemap);
			}
		}
		else {
			crashRemap = flipped.getCrashState();
		}

		//copy all transitions over
		for ( int i = 1; i < numberOfStates(); i++ ) {
			FsaStateInterface oldState = getStateWithID(i);
			FsaStateInterface newState = flipped.getStateWithID(i);
			//get old transitions
			Enumeration inTrans = oldState.getNextTransitions();
			while ( inTrans.hasMoreElements() ) {
				FsaTransitionInterface curTrans = (FsaTransitionInterface)inTrans.nextElement();
				//make new transition
				FsaStateInterface destState = curTrans.getTo();
				FsaStateInterface toState;
				if (destState.isCrash()) {
					toState = crashRemap;
				}
				else {
					toState = flipped.getStateWithID(destState.getID());
				}

				newState.createFsaTransition(curTrans.getLabel(),toState);
			}
		}

		// The result is minimized, so its state IDs no longer match this Fsa's.
		return flipped.minimize();
	}

	/** Computes union of two FSAs. The alphabet of the result is the union
	* of the alphabets of the two fsas.
	*/
	public Fsa union(Fsa anFsa) throws FsaError {

		//create a union of alphabets
		Vector alphas = new Vector(2);
		alphas.add(this.getAlphabet());
		alphas.add(anFsa.getAlphabet());

		//set it as the new alphabet
		Alphabet unionAlpha = new Alphabet(alphas);
		Fsa theUnion = new Fsa(unionAlpha);
		theUnion.copy(this);
		theUnion.setAlphabet(unionAlpha);

		//create a new start state with an epsilon edge to the
		//current start state
		FsaState start = (FsaState)theUnion.createFsaState();
		// This epsilon edge goes to the start state copied from this Fsa. It must be added before
		// the other Fsa's states are copied.
		start.createFsaTransition(theUnion.getEpsilon(),theUnion.getStartState());

		//copy all states from the other FSA
		Hashtable map = new Hashtable();
		Enumeration allStates = anFsa.getStates();
		while ( allStates.hasMoreElements() ) {
			FsaState currentState = (FsaState)allStates.nextElement();
			//skip the crash state
			if ( currentState.isCrash() ) {
				continue;
			}
			FsaState theCopy = currentState.copy(theUnion);
			// Maps old state IDs in anFsa to the IDs of their copies in theUnion, so that
			// transitions can be re-targeted when they are copied.
			map.put(new Integer(currentState.getID()),new Integer(theCopy.getID()));
		}

		//copy all transitions from other FSA
		allStates = anFsa.getStates();
		while ( allStates.hasMoreElements() ) {
			FsaState currentState = (FsaState)allStates.nextElement();
			//skip the crash state
			if ( currentState.isCrash() ) {
				continue;
			}

			Enumeration nextTransitions = currentState.getNextTransitions();
			while ( nextTransitions.hasMoreElements() ) {

				FsaTransition currentTransition = (FsaTransition)nextTransitions.nextElement();

				//skip transitions to the crash state
				//we'll have the start state's epsilon self-loop act as the crash state
				if ( currentTransition.getTo().isCrash() ) {
					continue;
				}

				currentTransition.copy(theUnion, map);
			}
		}

		// this is getting the crash state as the to state in
		// the transition we made in the last block.
		start.createFsaTransition(theUnion.getEpsilon(),theUnion.getStartState());

		// The new start state is set last, so that both epsilon edges above took their targets
		// from the copied start states.
		theUnion.setStartState(start);

		return theUnion;
	}

	/** Computes the intersection of two FSAs, as the complement of the
	* union of their complements.
	*/
	public Fsa intersect(Fsa anFsa) throws FsaError {

		//make each Fsa deterministic, if not already
		Fsa notThis;
		// complement() requires a deterministic Fsa, so non-deterministic inputs are converted
		// with createDFA first.
		if (this.isDeterministic()) {
			notThis = (Fsa)complement();
		}
		else {
			notThis = (Fsa)createDFA();
			notThis = (Fsa)notThis.complement();
		}

		Fsa notAnFsa;
		if (anFsa.isDeterministic()) {
			notAnFsa = (Fsa)anFsa.complement();
		}
		else {
			notAnFsa = (Fsa)anFsa.createDFA();
			notAnFsa = (Fsa)notAnFsa.complement();
		}

		Fsa union = notThis.union(notAnFsa);
		// The union joins the machines with epsilon edges, which makes it non-deterministic. It
		// has to be converted before it can be complemented.
		union = (Fsa)union.createDFA();
		return (Fsa)union.complement();
	}

	/** Returns true if the Fsa represents the empty set, false otherwise. */
	public boolean isEmpty() {
		Queue reachable = new Queue();
		Vector reached = new Vector(1);
		// This needs a non-null start state. The search is breadth-first over every reachable
		// state, including the crash state.
		reachable.enqueue(getStartState());
		reached.add(getStartState());
		while (!reachable.isEmpty()) {
			FsaState currentState = (FsaState)reachable.dequeue();
			if (currentState.isAccept()) {
				return false;
			}
			Enumeration transitions = currentState.getNextTransitions();
			while (transitions.hasMoreElements()) {
				FsaTransition currentTransition = (FsaTransition)transitions.nextElement();
				FsaStateInterface nextState = currentTransition.getTo();
				//add if not already in queue
				if (!reached.contains(nextState)) {
					reachable.enqueue(nextState);
					reached.add(nextState);
				}
			}
		}
		return true;
	}

	/** Computes whether this Fsa is equivalent to the Fsa given as an argument.
	*/
	public boolean equivalent(Fsa anFsa) throws FsaError {

		Fsa notThis;
		if (this.isDeterministic()) {
			notThis = (Fsa)complement();
		}
		else {
			notThis = (Fsa)createDFA();
			notThis = (Fsa)notThis.complement();
		}

		Fsa notAnFsa;
		if (anFsa.isDeterministic()) {
			notAnFsa = (Fsa)anFsa.complement();
		}
		else {
			notAnFsa = (Fsa)anFsa.createDFA();
			notAnFsa = (Fsa)notAnFsa.complement();
		}

		// The language difference is this minus anFsa, unioned with anFsa minus this. The two Fsas
		// are equivalent exactly when that union is empty.
		Fsa intersect1 = intersect(notAnFsa);
		Fsa intersect2 = notThis.intersect(anFsa);

		Fsa union = intersect1.union(intersect2);

		return union.isEmpty();
	}

	/**
	* Returns a string representation of this non-terminal.
	*/
	@Override
	public String toString() {
		return getName();
	}
}
