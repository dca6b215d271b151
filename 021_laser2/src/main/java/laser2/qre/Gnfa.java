package laser2.qre;

import java.util.Enumeration;
import java.util.Vector;

import laser2.alphabet.DuplicateLabel;
import laser2.alphabet.InvalidLabel;
import laser2.fsa.Fsa;
import laser2.fsa.FsaState;
import laser2.fsa.FsaTransition;
import laser2.fsainterface.DuplicateTransition;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.InvalidTransition;

/** Generalized Non-Deterministic Finite Automaton (GNFA), used to turn an Fsa into a Qre.
    Edges in the GNFA carry regular expression labels instead of single symbols.  States are
    ripped out one by one until only the start and the accept state remain; the label between
    them is the regular expression.
 */

public class Gnfa extends Fsa
{
	private static final long serialVersionUID = -6204380002385038700L;

	private Qre spec_;
	private RipVector rippableStates_;

    /** Converts a given automaton and a QRE into a GNFA 
	@param oldFsa the Fsa to initialize this GNFA to equal
	@param spec the spec, so we can attach the RE to the GNFA
    */
    private void init( Fsa oldFsa, Qre spec ) throws FsaError, InvalidLabel {
	// The copy is taken before the dummy label and special form change anything, so oldFsa is not
	// modified here.
	copy(oldFsa);
	spec_ =spec;
	spec_.setAlphabet( oldFsa.getAlphabet() );

	Vector dummyparts = new Vector(1);
	dummyparts.addElement( "dummy" );
	try {
	    // Adding the label can throw DuplicateLabel when it already exists in the copied alphabet;
	    // that case is ignored because the label is present either way.
	    addLabel( new QreLabel( dummyparts, QreLabel.LPAREN ) );
	}
	catch (DuplicateLabel e) {}	//if it already exists, it's already there

	// Special form must be complete before RipVector runs, so the new start and accept states are
	// excluded from ripping.
	toSpecialForm();
	rippableStates_ = new RipVector( this );
    }
    
    /** Converts a given Fsa into a Gnfa 
	@param oldFsa The Fsa to be converted.
	@param spec The Qre that receives the resulting regular expression.
    */
    public Gnfa( Fsa oldFsa, Qre spec ) throws FsaError, InvalidLabel {
	super(oldFsa.getAlphabet());
	init(oldFsa,spec);
    }

	
    /** Converts this automaton into a special form GNFA:
	
	<OL>
	
	<LI>Every transition not leading to a crash state gets a QreLabel; epsilon transitions get epsilon labels.
	<LI>A new start state with an epsilon edge to the old start state.
	<LI>Exactly one accepting state, reached by epsilon edges from the old accepting states.
	</OL>
    */
	
    public void toSpecialForm() throws FsaError, InvalidLabel {
	Vector dummyparts = new Vector(1);
	dummyparts.addElement( "dummy" );
	 QreLabel dummy = new QreLabel( dummyparts,QreLabel.LABEL);	//dummy label that has no real meaning

	Enumeration allStates = getStates();
	while (allStates.hasMoreElements()) {
	    FsaStateInterface currentState = (FsaStateInterface) allStates.nextElement();
	    Enumeration allTransitions = currentState.getNextTransitions();
	    while ( allTransitions.hasMoreElements() ) {
		FsaTransition currentTransition = (FsaTransition) allTransitions.nextElement();
		FsaStateInterface toState =currentTransition.getTo();
		// Crash states are never given regular expression edges; the ripping and union steps also
		// skip them.
		if ( toState.isCrash() )	//skip adding to crash
		    continue;
		QreLabel newLabel;
		// The epsilon label is compared by reference, so only the object getEpsilon returns is
		// treated as epsilon.
		if ( currentTransition.getLabel() == getEpsilon() )	//if this is an epsilon transition...
		    newLabel = dummy.labelToQreLabel(currentTransition.getLabel(), QreLabel.EPSILON);  //this is a special case for epsilon transitions, treat them differently
		else		//otherwise just turn them into basic QreLabels.
		    newLabel = dummy.labelToQreLabel(currentTransition.getLabel(),QreLabel.LABEL);
		// The old transition is removed and replaced by one carrying a QreLabel, and this happens
		// while the enumeration over the state's transitions is still in use.
		currentState.removeTransition(currentTransition);
		currentState.createFsaTransition(newLabel,toState);
	    }
	}

	//new start state
	FsaStateInterface newStart = createFsaState();
	QreLabel newEpsilon = dummy.labelToQreLabel(getEpsilon(),QreLabel.EPSILON);
	// The fresh start state has only outgoing edges, so it can never be a rip target or have
	// incoming self-loops.
	newStart.createFsaTransition(newEpsilon, getStartState());
	setStartState( newStart );

	//new accept state
	FsaStateInterface newAccept = createFsaState();
	// The accept states are taken as a Vector first so that clearing accept flags does not disturb
	// an iteration over the states.
	Vector acceptStates = getAcceptStates(); 	//use this so we don't get an error for trying to remove transition state object while under iterator
	for ( int i = 0; i < acceptStates.size(); i++ ) {
	    FsaState oldAccept = (FsaState) acceptStates.elementAt( i );
	    oldAccept.createFsaTransition(newEpsilon, newAccept);
	    oldAccept.setIsAccept(false);
	}
	newAccept.setIsAccept(true);

	// Converting labels and adding edges can leave several edges between one pair of states;
	// merging them keeps at most one edge per pair before ripping.
	unionRedundantTransitions();
    }

    /** Converts itself from GNFA to Qre.  Poof! 
	@return Qre (sorta)
    */
    public Qre toQre() throws FsaError, InvalidLabel{
	//rip out every rippable state, leaving only start and accept
	Enumeration rippables = getRippableStates();
	// Rippable states were fixed at construction; ripping one only rewires edges and never adds a
	// state, so the list stays valid.
	while ( rippables.hasMoreElements() ) {
	    ripState( (FsaState) rippables.nextElement() );
	}
	
	Enumeration transitions = getStartState().getNextTransitions();
	FsaTransition currTransition;
	FsaTransition languageTransition = null;
	while ( transitions.hasMoreElements() ) {
	    currTransition = (FsaTransition)transitions.nextElement();
	    // After ripping, the only accept state is the special one, so the first edge from start to
	    // an accepting state carries the whole language.
	    if ( currTransition.getTo().isAccept() ) {
		languageTransition = currTransition;
		break;
	    }
	}
	
	//need a null check
	String regEx = null;
	// No edge from start to accept means an empty language, which is recorded as an empty regular
	// expression.
	if ( languageTransition == null )
	    regEx = "";	//if the language is empty, return an empty regular expression.
	else
	    regEx = languageTransition.getLabel().toString();
	
	spec_.setRE( regEx );
	return spec_;
    }

	/** Removes the state from the graph, replacing every path through it with a single
	    transition whose label is the equivalent regular expression.
	    @param ripState the state to be ripped out
	*/
	public void ripState(FsaState ripState)  throws FsaError, InvalidLabel
	{
		Vector incoming = new Vector();
		Enumeration allStates = getStates();
		while(allStates.hasMoreElements())	//look for all incoming edges to ripped state
		{
			FsaState currState = (FsaState) allStates.nextElement();
			Enumeration inTransitions = currState.getNextTransitions();
			while (inTransitions.hasMoreElements())	//iterate through outgoing edges of incoming vertecies
			{
				FsaTransition currTransition = (FsaTransition) inTransitions.nextElement();
				if (ripState == currTransition.getTo())
				{
					// Self-loops are left out of the incoming edges; they are folded into
					// selfLoopLabel as a Kleene star between the incoming and outgoing parts.
					if ( !currTransition.isSelfLoop())	//ignore self loops for now - they involve self->self edge and single
						incoming.addElement(currTransition);	//addElement takes care of out of bounds exception and resizes array
				}
			}
		}

		Vector dummyparts = new Vector(1);
		dummyparts.addElement( "dummy" );
	    QreLabel dummy = new QreLabel( dummyparts, QreLabel.LABEL);
	    
		// The default is epsilon so that reduceTransitions adds nothing when the state has no
		// self-loop.
		QreLabel selfLoopLabel = dummy.labelToQreLabel(getEpsilon(),QreLabel.EPSILON);	//to avoid concatenation null label
		Enumeration outTransitions = ripState.getNextTransitions();
		Vector outgoing = new Vector();
		while (outTransitions.hasMoreElements())	//look for all outgoing 
		{
			FsaTransition currTransition = (FsaTransition) outTransitions.nextElement();
			if ( currTransition.getTo().isCrash() ) //ignore transitions to crash
				continue;
			// The loop label is cloned before the star is applied, so the label on the edge itself
			// is left unchanged.
			if (currTransition.isSelfLoop())
			{
				selfLoopLabel = (QreLabel)currTransition.getLabel();
				selfLoopLabel = selfLoopLabel.qreClone();
				selfLoopLabel = selfLoopLabel.makeKleene();
			}
			else	//ignore self loops for now - they involve self->self edge and single
				outgoing.addElement(currTransition);	//addElement takes care of out of bounds exception and resizes array
		}
		
    //for each pair of incoming and outgoing edges...
	for (int i=0; i<incoming.size();i++)
	{
		FsaTransition incomingTransition = (FsaTransition) incoming.elementAt(i);
		for (int j=0; j<outgoing.size();j++)
		{
			FsaTransition outgoingTransition = (FsaTransition) outgoing.elementAt(j);
			reduceTransitions(incomingTransition,outgoingTransition, selfLoopLabel);
		}
	}

//remove state individually, so the edges to it disappear, but leave the rest of the graph intact
	removeState(ripState);
	// The new edges may run in parallel with existing ones between the same states, so they are
	// merged into ORs.
	unionRedundantTransitions();
	}

    /** Replace the two given transitions with a new transition, the concatenation of the two given transitions.
	@param incoming the incoming transition being reduced
	@param outgoing the outgoing transition being reduced
	@param selfLoopLabel any self loops to add in between the two
    */
    public void reduceTransitions(FsaTransition incoming, FsaTransition outgoing, QreLabel selfLoopLabel )  throws FsaError, InvalidLabel  {
	FsaStateInterface from = incoming.getFrom();
	FsaStateInterface to = outgoing.getTo();
	
	Vector dummyparts = new Vector(1);
	dummyparts.addElement( "dummy" );
	QreLabel separator = new QreLabel( dummyparts, QreLabel.SEMICOLON );	//This is a concatenation between goings on at vertex

	boolean needsSeparator = false;	//keeps track of whether separator is needed (if there is a transition label added yet)

	QreLabel newLabel = (QreLabel)incoming.getLabel();	//add in from state
	newLabel = newLabel.qreClone();	//must clone incoming label, otherwise attempts at concatenation will clobber the incoming label if it has a kleene
	// Type 8 is the epsilon form used by this class; an epsilon part adds no separator, so in->out
	// with epsilon in becomes just the outgoing label.
	if (newLabel.getType() != QreLabel.EPSILON)	//epsilon labels don't require additional separators
	    needsSeparator = true;

	if (selfLoopLabel.getType() != QreLabel.EPSILON) //if there are self-loops, they must be concatenated as well.
	{
	    if ( needsSeparator )
		newLabel = newLabel.concatenate(separator);
	    newLabel = newLabel.concatenate(selfLoopLabel);
	    needsSeparator = true;
	}		
	
	QreLabel outgoingLabel = (QreLabel)outgoing.getLabel();	//add rest of outgoing state
	outgoingLabel = outgoingLabel.qreClone();
	if ( outgoingLabel.getType() != QreLabel.EPSILON)
	{
	    if ( needsSeparator )
		newLabel = newLabel.concatenate( separator );
	    newLabel = newLabel.concatenate(outgoingLabel);
	}

	// If an edge to the same target exists, the new label is ORed into it; an equal label is moved
	// to the front so no duplicate is created.
	Enumeration matches = from.getNextTransitions(newLabel);	//grab old conflict, if it is indeed there
	Vector trueMatches = new Vector(1);
	while ( matches.hasMoreElements() ) {
	    FsaTransition match = (FsaTransition)matches.nextElement();
	    if ( match.getTo() != to ) 
		continue;
	    
	    QreLabel matchLabel = (QreLabel)match.getLabel();
	    if ( matchLabel.equals( newLabel ) ) {	//this is the right one, add it to the front
		trueMatches.insertElementAt( match, 0 );
	    }
	    else {
		trueMatches.addElement(match);
	    }

	}
	    
	if ( trueMatches.size() > 0 ) {
	    FsaTransition match = (FsaTransition)trueMatches.get(0);
	    QreLabel matchLabel = (QreLabel)match.getLabel();
	    if ( !matchLabel.equals(newLabel) ) {
		newLabel = matchLabel.addOrLabel(newLabel); //combine transitions	
		from.removeTransition(match);
		try {
		    from.createFsaTransition(newLabel, to);
		}
		catch (DuplicateTransition e) {
		    throw new FsaError("Could not resolve duplicate Labels.",e);
		}
	    }
	}
	else { 
	    try {
		from.createFsaTransition(newLabel,to);
	    }
	    catch (DuplicateTransition e ) {
		throw new FsaError("Could not resolve duplicate Labels.",e);
	    }
	}
    }

    /** Goes through the graph and combines all transitions between any given pair of states into a single transition with multiple ORs.
     */
    public void unionRedundantTransitions() throws FsaError, InvalidTransition, InvalidLabel {
	Enumeration allStates = getStates();

	while (allStates.hasMoreElements()) {
	    FsaState currState = (FsaState) allStates.nextElement();
	    // The array is indexed by state ID, which assumes IDs run from 0 to numberOfStates()-1.
	    Vector[] transitions = new Vector[ numberOfStates()];	    // of Fsa Transitions
	    for ( int i = 0; i < transitions.length; i++ )
		transitions[i] = new Vector(0);

	    Enumeration outTransitions = currState.getNextTransitions();
	    while (outTransitions.hasMoreElements())
	    {
		FsaTransition currTransition = (FsaTransition) outTransitions.nextElement();
		int index = currTransition.getTo().getID();	//the vertices are numbered
		transitions[index].addElement(currTransition);
	    }
	    // Index 0 is skipped, treating ID 0 as the crash state.
	    for ( int i = 1; i < transitions.length; i++ ) {	//for each set of transitions between any two given states (skip crash vertex)
		if ( transitions[i].size() > 1 ) {	//if there redundancies
		    FsaTransition first = (FsaTransition)transitions[i].get(0);
		    FsaStateInterface to = first.getTo();
		    QreLabel union = (QreLabel)first.getLabel();
		    currState.removeTransition(first);
		    for ( int j = 1; j < transitions[i].size(); j++ ) {
			FsaTransition curr = (FsaTransition) transitions[i].get( j );
			union = union.addOrLabel( (QreLabel)curr.getLabel() );
			currState.removeTransition( curr );
		    }
		    
		    currState.createFsaTransition( union, to );
		}
	    }
	}

    }

    /** Return an Enumeration of the states that could be ripped out of the Gnfa 
     */
    public Enumeration getRippableStates()
    {
	return rippableStates_.getRippable();
    }
    
    /** Vector that holds all states not accept, crash, or start that could be ripped */
    private class RipVector
    {
		
	private void init(Gnfa myGnfa)
	{
	    rippable_ = new Vector(0);
		
	    Enumeration states = myGnfa.getStates();
	    while(states.hasMoreElements())
		{
		    FsaState currState = (FsaState) states.nextElement();
		    // Start, accept and crash states are never ripped; after special form this leaves
		    // every original non-crash state.
		    if(!currState.isCrash() && !currState.isAccept() && !currState.isStart())
				addRippable(currState);
		}
	}
		
	public RipVector(Gnfa myGnfa)
	{
	    init(myGnfa);
	}
		
	/** Gets the rippable states
	    @return The rippable states
	*/
	public Enumeration getRippable()
	{
	    return rippable_.elements();
	}
	
	private void addRippable(FsaState rippable)
	{
	    rippable_.addElement(rippable);
	}

	// doesn't do any error checking on trying to add multiple times

	private Vector rippable_;	//   of states
    }

}
