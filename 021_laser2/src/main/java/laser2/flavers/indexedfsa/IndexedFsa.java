package laser2.flavers.indexedfsa;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.artifact.ArtifactInterface;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.FsaTransitionInterface;
import laser2.fsainterface.InvalidIndex;
import laser2.graph.GraphNodeInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

/**
 * An <code>IndexedFsa</code> is a <em>Finite State Automata</em> which is 
 * indexed by TfgNode IDs.
 */
public class IndexedFsa implements Serializable, Annotatable, ArtifactInterface {

	// serialVersionUID
	// This should be incremented every time the serialized version of this
	// class changes in an incompatible way.
	private static final long serialVersionUID = 3971961374036051447L;

	// INDEXED_FSA_TYPE
	// A constant that is used to store about what a type this artifact is.
	public final static String INDEXED_FSA_TYPE =
		"ifsa";

	// INDEXED_FSA_EXTENSION
	// A constant that holds the preferred extension of this artifact.
	public final static String INDEXED_FSA_EXTENSION =
		"." + INDEXED_FSA_TYPE;

	// name
	// A String that contains the name of this Indexed Finite State Automata,
	// for documentation purposes.
	private String name =
		"anIndexedFsa";

	// allStates
	// A Vector with this Indexed Finite State Automata's IndexedFsaState 
	// objects.
	private transient Vector allStates;

	// acceptStates
	// A Vector with the IndexedFsaState objects that are accepting states of 
	// this Indexed Finite State Automata.
	private transient Vector acceptStates =
		null;

	// nonacceptStates
	// A Vector with the IndexedFsaState objects that are non-accepting states 
	// of this Indexed Finite State Automata.
	private transient Vector nonacceptStates =
		null;

	// startState
	// A reference to this Indexed Finite State Automata's start state.
	private transient IndexedFsaState startState =
		null;

	// crashState
	// A reference to this Indexed Finite State Automata's crash state.
	private transient IndexedFsaState crashState =
		null;

	// fsa
	// A reference to the original FsaInterface object from 
	// which this IndexedFsa was computed.
	private FsaInterface fsa =
		null;

	// numberOfTfgNodes
	// The number of nodes in the TFG by which this IndexedFsa is indexed.
	private int numberOfTfgNodes;

	// annotations.
	// We use an AnnotationTable and delegate the Annotatable methods to it.
	// It is created lazily in addAnnotation.
	private AnnotationTable annotations;

	/**
	 * This variable is used to trace processing
	 */
	private static boolean trace = false;

	// init
	// Initializes an IndexedFsa.
	// Raises an IndexedFsaError if the numberOfTfgNodes is less than or equal
	// to zero, or if the states of fsa are not numbered from 0 to |S| - 1.
	// We call an InternalError if somehow crashState can't be created.
	private void init(FsaInterface fsa, int numberOfTfgNodes)
		throws IndexedFsaError {

		if (numberOfTfgNodes <= 0) {
			throw new IndexedFsaError(
				"Error in IndexedFsa.init.  numberOfTfgNodes=" +
					numberOfTfgNodes +
					" needs to be >0");
		}

		allStates = new Vector();

		startState = null;

		if (fsa != null) {
			setName(fsa.getName());

			Enumeration allStatesEnum = fsa.getStates();

			while (allStatesEnum.hasMoreElements()) {
				FsaStateInterface currentState =
					(FsaStateInterface) allStatesEnum.nextElement();

				if (currentState.getID() < 0
					|| currentState.getID() >= fsa.numberOfStates()) {

					throw new IndexedFsaError(
						"The FSA states must be numbered from 0 to |S| - 1.");
				}
			}
		}

		this.fsa = fsa;

		this.numberOfTfgNodes = numberOfTfgNodes;

		try {
			crashState = createIndexedFsaState(true);
		} catch (IndexedFsaError e) {
			throw new laser2.util.InternalError(
				"Crash state could not be created for IndexedFsa, "
					+ this+
					".",
				this,
				e);
		}

	}

	// Constructor
	// Constructs an Empty Indexed Finite State Automata.
	// See the constructor below for more details.
	public IndexedFsa(int numberOfTfgNodes)
		throws IndexedFsaError {

		init(null, numberOfTfgNodes);

	}

	// Constructor
	// Constructs an Indexed Finite State Automata given an instance of an 
	// implementation of the FsaInterface interface.
	// Raises an IndexedFsaError if the tfg or the fsa is null, or if an 
	// FsaError occurs.
	// Raises an InternalError if invariants are broken.
	public IndexedFsa(FsaInterface theFsa, TfgInterface tfg)
		throws IndexedFsaError {

		if (tfg == null) {
			throw new IndexedFsaError(
				"In IndexedFsa(Fsa, TfgInterface), " +
					"TfgInterface cannot be null.");
		}
		if (theFsa == null) {
			throw new IndexedFsaError(
				"In IndexedFsa(Fsa, TfgInterface), " +
					"Fsa cannot be null.");
		}

		boolean needsMinimization = false;

		if (!theFsa.isResolved()) {

			Alphabet commonAlphabet =
				theFsa.getAlphabet();
			commonAlphabet.intersect(tfg.getAlphabet());

			try {
				FsaInterface resolvedFsa =
					theFsa.resolveFSA(commonAlphabet);
				theFsa = resolvedFsa;
				needsMinimization = true;
			} catch (FsaError fe) {
				throw new laser2.flavers.indexedfsa.IndexedFsaError(fe);
			}

		}

		if (!theFsa.isDeterministic()) {

			try {
				FsaInterface dfa =
					theFsa.createDFA();
				theFsa = dfa;
				needsMinimization = true;
			} catch (FsaError fe) {
				throw new laser2.flavers.indexedfsa.IndexedFsaError(fe);
			}

		}

		if (needsMinimization) {

			try {
				FsaInterface minimalFsa =
					theFsa.minimize();
				theFsa = minimalFsa;
			} catch (FsaError fe) {
				throw new laser2.flavers.indexedfsa.IndexedFsaError(fe);
			}

		}

		init(theFsa, tfg.numberOfNodes());
		createStates(theFsa);
		connectStates(tfg, theFsa);

	}

	/**
	 * <b>Interface annotatable</b>: Add a note to the note pad.
	 * 
	 * @param	annotation the note to add
	 *
	 * @return	whether it was successfully added 
	 * 			(will return false if annotation is already there)
	 */
	public boolean addAnnotation(Annotation annotation) {

		// See the note on field above
		if (annotations == null) {
			annotations = new AnnotationTable();
		}

		return annotations.addAnnotation(annotation);

	}

	/**
	 * <b>Interface annotatable</b>: Get some notes of a given class.
	 * <i>query</i> must be of class Class or one of its subclasses.
	 * <i>subclasses</i> means to return notes of subclasses of <i>query</i>.
	 * 
	 * @param	query
	 * here is an example:
	 * <p><pre>
	 * Enumeration coffees = 
	 * 		hado.getAnnotations(CoffeeAnnotation.class, false);
	 * </pre></p>			
	 * here is another example:
	 * <p><pre>
	 * Enumeration stuff = hado.getAnnotations(Annotation.class, true);
	 * </pre></p>			
	 * In this case, every annotation is an Annotation subclass or subinstance.
	 * @param	subclasses
	 * 			whether to return notes of a subclass of query
	 *
	 * @return	all such annotations (empty if none)
	 */
	public Enumeration getAnnotations(Class query, boolean subclasses) {

		Enumeration toReturn = null;

		if (annotations == null) {
			toReturn = new EmptyEnumeration();
		} else {
			toReturn = annotations.getAnnotations(query, subclasses);
		}

		return toReturn;

	}

	/**
	 * <b>Interface annotatable</b>: Get all notes
	 * 
	 * @return	all such annotations (empty if none)
	 */
	public Enumeration getAllAnnotations() {

		Enumeration toReturn = null;

		if (annotations == null) {
			toReturn = new EmptyEnumeration();
		} else {
			toReturn = annotations.getAllAnnotations();
		}
		return toReturn;
	}

	/**
	 * <b>Interface annotatable</b>: Remove a note.
	 * 
	 * @param	annotation the note
	 * 
	 * @return	was found and removed (false if not found)
	 */
	public boolean removeAnnotation(Annotation annotation) {

		boolean removed = false;

		if (annotations != null) {
			removed = annotations.removeAnnotation(annotation);
		}

		return removed;

	}

	/**
	 * <b>Interface annotatable</b>: Remove several notes of a given class.
	 * <i>query</i> must be of class Class or one of its subclasses.
	 * <i>subclasses</i> means to remove notes of subclasses of query.
	 * 
	 * @param	query
	 * here is an example:
	 * <p><pre>
	 * hado.removeAnnotations(CoffeeAnnotation.class, false);
	 * </pre></p>			
	 * another example:
	 * <p><pre>
	 * hado.removeAnnotations(Annotation.class, true);
	 * </pre></p>			
	 * In this case, every annotation is an Annotation subclass or subinstance.
	 * @param	subclasses
	 * 			whether to remove notes of subclasses
	 */
	public void removeAnnotations(Class query, boolean subclasses) {

		if (annotations != null) {

			annotations.removeAnnotations(query, subclasses);

		}

	}

	/**
	 * <b>Interface annotatable</b>: Remove all annotations.
	 */
	public void removeAllAnnotations() {

		if (annotations != null) {

			annotations.removeAllAnnotations();

		}
	}

	/**
	 * <b>Interface annotatable</b>: returns a hashtable for notes copy
	 * 
	 * @return	Hashtable that can be used as <i>filters</i>
	 * 
	 * @see		Annotatable's comment for more details
	 */
	public Hashtable getFilters() {

		return new Hashtable();
	}

	/**
	 * <b>Interface annotatable</b>: Copy all properties into a new instance.
	 * 
	 * @param	container where these properties will be present
	 * @param   filters A hashtable with any filter lists, see getFilters()
	 * 		
	 * @see		Annotatable's comment for more details
	 */
	public void copyInto(Annotatable container, Hashtable filters) {

		if (annotations != null) {
			annotations.copyInto(container, filters);
		}

	}

	// getFsa
	// Returns the Fsa associated with this IndexedFsa
	public FsaInterface getFsa() {
		return this.fsa;
	}

	// createStates
	// Creates the IndexedFsaStates for this IndexedFsa by converting
	// each state of the given FsaInterface object theFsa
	// into a corresponding IndexedFsaState object.
	// The state corresponding to theFsa's start state is set to be the 
	// start state.
	// Raises an InternalError if theFsa does not have states numbered
	// from 0 to sizeof(S)-1, or if invariants are broken.
	private void createStates(FsaInterface theFsa)
		throws IndexedFsaError {

		FsaStateInterface fsaState = null;
		IndexedFsaState newIfsaState = null;

		// Handling the crash state
		getCrashState().setStateLabel(theFsa.getCrashState().getName());

		// Handling the other states
		for (int i = 1; i < theFsa.numberOfStates(); i++) {

			try {

				fsaState = theFsa.getStateWithID(i);

			} catch (InvalidIndex e) {

				// This should not be happening.
				throw new laser2.util.InternalError(
					"FsaState, "
						+ fsaState+
						", has ID outside of 0 .. |S| - 1.",
					fsaState,
					e);

			}

			newIfsaState = createIndexedFsaState(true);
			newIfsaState.setStateLabel(fsaState.getName());
			newIfsaState.setAcceptState(fsaState.isAccept());

		}

		try {
			
			int startID = theFsa.getStartState().getID();				
			newIfsaState = (IndexedFsaState) allStates.elementAt(startID);			
			setStartState(newIfsaState);

		} catch (IndexedFsaError e) {

			// This should not happen. 
			throw new laser2.util.InternalError(
				"IndexedFsaState, "
					+ newIfsaState+
					", could not be set as the start state of IndexedFsa, "
					+ this+
					".",
				newIfsaState,
				e);

		}

	}

	// connectStates
	// Connects the states in this IndexedFsa by adding transitions between
	// the IndexedFsaState objects according to the transitions of
	// the FsaInterface object theFsa and the given TfgInterface object.
	// Any labels in theFsa's alphabet which are not in theTfg's alphabet is
	// ignored while constructing the hash lookup function
	private void connectStates(TfgInterface tfg, FsaInterface theFsa)
		throws IndexedFsaError {

		FsaStateInterface currentFsaState = null;
		FsaStateInterface nextFsaState = null;

		IndexedFsaState currentIFsaState = null;
		IndexedFsaState nextIFsaState = null;

		FsaTransitionInterface currentFsaTransition = null;

		// We need a hashtable to map from Label to TfgNode(s).
		// We are not going to worry about time spent and/or memory both
		// required to generate this hashtable.
		Hashtable fsaLabelToTfgNode =
			fsaLabelToTfgNodeHash(tfg, theFsa);

		// Initialize the transition table for the states of this IndexedFsa
		for (int i = 1; i < theFsa.numberOfStates(); i++) {

			try {

				currentFsaState =
					theFsa.getStateWithID(i);
				currentIFsaState = this.getState(i);

			} catch (InvalidIndex e) {

				// This should not be happening.
				throw new laser2.util.InternalError(
					"FsaState, "
						+ currentFsaState+
						", has ID" +
						" outside of 0 .. |S| - 1.",
					currentFsaState,
					e);

			}

			Enumeration nextTransitions = currentFsaState.getNextTransitions();

			while (nextTransitions.hasMoreElements()) {

				currentFsaTransition =
					(FsaTransitionInterface) nextTransitions.nextElement();

				Label label = currentFsaTransition.getLabel();

				Vector tfgNodes = (Vector) fsaLabelToTfgNode.get(label);

				if (tfgNodes != null && !tfgNodes.isEmpty()) {

					nextFsaState = currentFsaTransition.getTo();

					nextIFsaState = this.getState(nextFsaState.getID());

					Enumeration nextNodes = tfgNodes.elements();

					while (nextNodes.hasMoreElements()) {

						GraphNodeInterface nextNode =
							(GraphNodeInterface) nextNodes.nextElement();

						currentIFsaState.setTransition(
							nextNode.getID(),
							nextIFsaState);

					}
				}
			}
		}

	}

	// setName
	// Sets the name of this Indexed Finite State Automata for 
	// documentation purposes.
	public void setName(String name) {
		this.name = name;
	}

	// getName
	// Gets the name of this Indexed Finite State Automata for 
	// documentation purposes.
	public String getName() {
		return this.name;
	}

	// createIndexedFsaState
	// Creates a new IndexedFsaState object and adds it to the set of
	// states of this IndexedFsa.
	// It is IndexedFsaState's constructor which adds the state to the set
	// of states of this IndexedFsa, thus this method always returns a new
	// IndexedFsaState.
	public IndexedFsaState createIndexedFsaState(boolean selfLoopDefault)
		throws IndexedFsaError {

		return new IndexedFsaState(this, selfLoopDefault);

	}

	// addState
	// Adds an existing IndexedFsaState to this IndexedFsa.
	// Raises an IndexedFsaError if that state already exists in this Indexed
	// FSA.
	protected void addState(IndexedFsaState theState)
		throws IndexedFsaError {

		if (allStates.contains(theState)) {

			throw new IndexedFsaError(
				"State "
					+ theState+
					" already in this" +
					" indexed FSA.");

		}

		theState.setID(allStates.size());

		allStates.addElement(theState);

		this.invalidateAcceptCache();

	}

	// setStartState
	// Sets the given IndexedFsaState to be this IndexedFsa's start state.
	// Raises an IndexedFsaError if the state does not belong to this 
	// IndexedFsa.
	public void setStartState(IndexedFsaState theState)
		throws IndexedFsaError {

		if (theState.getIndexedFsa() != this) {
			throw new IndexedFsaError(
				"IndexFsaState "
					+ theState+
					" not found");
		}

		startState = theState;

	}

	// getStartState
	// Returns this IndexedFsa's start state.
	public IndexedFsaState getStartState() {
		return startState;
	}

	// setCrashState
	// Sets the given IndexedFsaState as this IndexedFsa's crash state.
	// There is no checking that this state really leads to the crash state.
	protected void setCrashState(IndexedFsaState theState) {
		crashState = theState;
	}

	// getCrashState
	// Returns this Indexed FSA's crash state.
	public IndexedFsaState getCrashState() {
		return crashState;
	}

	// numberOfStates
	// Returns the number of states in this IndexedFsa.
	public int numberOfStates() {
		return allStates.size();
	}

	// getState(id)
	// Returns this IndexedFsa's state with the identification `id'
	public IndexedFsaState getState(int id) {
		return (IndexedFsaState) allStates.elementAt(id);
	}

	// getNumberOfNodesInTfg
	// Returns this IndexedFsa's corresponding TfgInterface.numberOfNodes().
	public int getNumberOfNodesInTfg() {
		return numberOfTfgNodes;
	}

	// getAllStates
	// Returns all of this IndexedFsa's states.
	public Enumeration getAllStates() {

		return allStates.elements();

	}

	// invalidateAcceptCache
	// Discards the cached accept and non-accept state lists.
	public void invalidateAcceptCache() {
		acceptStates =
			null;
		nonacceptStates =
			null;
	}

	// computeAcceptCache
	// Splits the states into accept and non-accept state lists.
	private void computeAcceptCache() {

		IndexedFsaState state;

		acceptStates =
			new Vector();
		nonacceptStates =
			new Vector();

		Enumeration states = getAllStates();

		while (states.hasMoreElements()) {

			state =
				(IndexedFsaState) states.nextElement();

			if (state.isAcceptState()) {

				acceptStates.addElement(state);

			} else {

				nonacceptStates.addElement(state);

			}

		}
	}

	public int numberOfAcceptStates() {

		if (acceptStates == null) {

			computeAcceptCache();

		}

		return acceptStates.size();

	}

	// getAcceptStates
	// Returns this Indexed Finite State Automata's accept states.
	public Enumeration getAcceptStates() {

		if (acceptStates == null) {

			computeAcceptCache();

		}

		return acceptStates.elements();

	}

	// getNonAcceptStates
	// Returns this Indexed Finite State Automata's non-accept states.
	public Enumeration getNonAcceptStates() {

		if (nonacceptStates == null) {

			computeAcceptCache();

		}

		return nonacceptStates.elements();
	}

	// toDot
	// Writes a DOT representation of the given IndexedFsa object to a 
	// specified file.
	// For a description on the semantics of the parameters showSelfLoops 
	// and showToCrash see the corresponding methods on the
	// IndexedFsaState class.
	// Throws an IOException if it cannot write to the specified output,
	// and throws IndexedFsaError if showSelfLoops and showToCrash are 
	// both false.
	public void toDot(String filename, boolean showSelfLoops, boolean showToCrash)
		throws IndexedFsaError, IOException {

		// Open the file for writing
		BufferedWriter out =
			new BufferedWriter(new FileWriter(filename));

		// Do the save. 
		try {

			toDot(out, showSelfLoops, showToCrash);

			// Since we used a BufferedWriter, we need to close it.
		} finally {
			out.close();
		}

	}

	public void toDot(Writer out, boolean showSelfLoops, boolean showToCrash)
		throws IOException, IndexedFsaError {

		PrintWriter pw = new PrintWriter(out);

		Enumeration ifsaStates = null;
		IndexedFsaState thisState = null;

		if (!showSelfLoops && !showToCrash) {

			throw new IndexedFsaError(
				"Error in toDotTransitions, showSelfLoops"
					+ " and showToCrash cannot both be false");

		}

		pw.println("digraph \"" + getName() + "\"");
		pw.println("{");
		pw.println(toDotGraphAttributes(showSelfLoops, showToCrash));

		// Write out the states
		ifsaStates = this.getAllStates();
		while (ifsaStates.hasMoreElements()) {

			thisState = (IndexedFsaState) ifsaStates.nextElement();

			thisState.toDot(pw, showSelfLoops, showToCrash);
			pw.println("");

		}

		// Now write out the transitions
		ifsaStates = this.getAllStates();
		while (ifsaStates.hasMoreElements()) {

			thisState = (IndexedFsaState) ifsaStates.nextElement();

			thisState.toDotTransitions(pw, showSelfLoops, showToCrash);

		}

		pw.println("}");

		if (pw.checkError()) {
			throw new IOException();
		}

	}

	// toDotGraphAttributes
	// Returns a string containing attributes for the Digraph based on the
	// meanings of the parameters showSelfLoops and showToCrash
	protected String toDotGraphAttributes(
		boolean showSelfLoops,
		boolean showToCrash) {

		String toReturn = "";

		if (showSelfLoops && !showToCrash) {
			toReturn += "defaultTransition=toCrash;\n";
		} else if (!showSelfLoops && showToCrash) {
			toReturn += "defaultTransition=selfLoop;\n";
		}

		toReturn += "state_count = " + this.numberOfStates() + ";\n";

		toReturn += "numberOfTfgNodes=" + getNumberOfNodesInTfg() + ";\n";

		return toReturn;

	}

	/** <b>Interface ArtifactInterface</b>: Returns type of this artifact */

	public String getArtifactType() {

		return INDEXED_FSA_TYPE;

	}

	/** <b>Interface ArtifactInterface</b>: Returns the prefered extension */

	public String getArtifactExtension() {

		return INDEXED_FSA_EXTENSION;

	}

	/** 
	 * <b>Interface ArtifactInterface</b>: Returns the extension for 
	 * visualizable representation.
	 */
	public String getVisExtension() {

		return ".dot";

	}

	/** <b>Interface ArtifactInterface</b>: visualizable representation. */
	public void visualize(String filename)
		throws IOException, VisualizableException {

		BufferedWriter out = null;

		if (!filename.endsWith(getVisExtension())) {

			filename += getVisExtension();

		}

		out =
			new BufferedWriter(new FileWriter(filename));

		try {
			visualize(out);
		} finally {
			out.close();
		}

	}

	/** <b>Interface ArtifactInterface</b>: visualizable representation. */
	public void visualize(Writer out) throws IOException, VisualizableException {

		int selfLoopCount =
			0;
		int toCrashCount =
			0;

		for (int i = 0; i < this.numberOfStates(); i++) {

			IndexedFsaState thisState = this.getState(i);

			if (thisState != this.getCrashState()) {

				selfLoopCount += thisState.getSelfLoopCount();
				toCrashCount += thisState.getCrashCount();

			}

		}

		// Hide whichever kind of default transition is more common
		boolean showSelfLoops = true;
		boolean showToCrash = false;

		if (selfLoopCount >= toCrashCount) {

			showSelfLoops = false;
			showToCrash = true;

		}

		try {

			this.toDot(out, showSelfLoops, showToCrash);

		} catch (laser2.flavers.indexedfsa.IndexedFsaError ife) {

			throw new VisualizableException(ife);

		}

	}

	/** 
	 * <b>Interface ArtifactInterface</b>: Writes the internal (persistent) 
	 * representation to the given file.
	 */
	public void makePersistent(String filename)
		throws IOException, PersistenceException {

		BufferedOutputStream out =
			new BufferedOutputStream(new FileOutputStream(filename));

		try {

			makePersistent(out);

		} finally {

			out.close();

		}

	}

	/** <b>Interface ArtifactInterface</b>: Writes the internal 
	(persistent) representation to the given stream.*/
	public void makePersistent(OutputStream out)
		throws IOException, PersistenceException {

		ObjectOutputStream oos =
			new ObjectOutputStream(out);

		// This is it. It is very simple, so we don't catch any errors.
		oos.writeObject(this);
		oos.flush();

	}

	/** <b>Interface ArtifactInterface</b>: Returns object if acceptable */
	public static Object readPersistent(String filename)
		throws IOException, PersistenceException {

		BufferedInputStream in =
			new BufferedInputStream(new FileInputStream(filename));

		Object toReturn =
			null;

		try {

			toReturn =
				readPersistent(in);

		} finally {

			in.close();

		}

		return toReturn;

	}

	/** <b>Interface ArtifactInterface</b>: Returns object if acceptable  */
	public static Object readPersistent(InputStream in)
		throws IOException, PersistenceException {

		ObjectInputStream ois =
			new ObjectInputStream(in);

		Object toReturn =
			null;

		try {

			toReturn =
				ois.readObject();

			if (!(toReturn instanceof IndexedFsa)) {

				throw new PersistenceException(
					"This is not an IndexedFsa; it is a "
						+ (toReturn == null ? "null" : toReturn.getClass().getName())+
						".");

			}

		} catch (ClassNotFoundException cnfe) {

			throw new PersistenceException(cnfe);

		}

		return toReturn;

	}

	// writeObject
	// Writes this IndexedFsa to the given ObjectOutputStream 
	private void writeObject(ObjectOutputStream oos)
		throws IOException {

		oos.defaultWriteObject();

		oos.writeObject(crashState);
		oos.writeObject(startState);

		oos.writeInt(this.numberOfStates());

		for (int i = 0; i < allStates.size(); i++) {

			IndexedFsaState currentState =
				(IndexedFsaState) allStates.elementAt(i);

			oos.writeObject(currentState);

		}

		Enumeration allStatesEnum = this.getAllStates();

		while (allStatesEnum.hasMoreElements()) {

			IndexedFsaState currentState =
				(IndexedFsaState) allStatesEnum.nextElement();

			oos.writeObject(currentState);

			currentState.writeObjectTransitions(oos);

		}

	}

	// readObject
	// Reads an IndexedFsa from the given ObjectInputStream
	private void readObject(ObjectInputStream ois)
		throws ClassNotFoundException, IOException {

		ois.defaultReadObject();

		crashState =
			(IndexedFsaState) ois.readObject();

		startState =
			(IndexedFsaState) ois.readObject();

		int numberOfStates =
			ois.readInt();

		allStates =
			new Vector(numberOfStates);

		for (int i = 0; i < numberOfStates; i++) {

			IndexedFsaState currentState =
				(IndexedFsaState) ois.readObject();

			allStates.addElement(currentState);

			currentState.setIndexedFsa(this);

		}

		for (int i = 0; i < numberOfStates; i++) {

			IndexedFsaState currentState =
				(IndexedFsaState) ois.readObject();

			currentState.readObjectTransitions(ois);

		}

	}

	/**
	 * Prints out the trace contents
	 * @pre	An object is supplied for tracing
	 * @param	what	The object to trace
	 */
	public static void trace(Object what) {

		if (trace) {

			System.out.println(what);

		}

	}

	// fsaLabelToTfgNodeHash
	// Returns a hashtable which maps from Fsa Label to Vectors of TfgNodes.
	private Hashtable fsaLabelToTfgNodeHash(TfgInterface tfg, FsaInterface fsa)
		throws IndexedFsaError {

		TfgNodeInterface curNode =
			null;
		Label tfgLabel =
			null, fsaLabel =
			null;
		Vector curVector =
			null;

		Alphabet fsaAlphabet = fsa.getAlphabet();

		Hashtable fsaLabelToNodes =
			new Hashtable();

		Enumeration tfgNodes = tfg.getAllNodes();

		while (tfgNodes.hasMoreElements()) {

			curNode = (TfgNodeInterface) tfgNodes.nextElement();
			tfgLabel = curNode.getLabel();
			fsaLabel = fsaAlphabet.getEqualLabel(tfgLabel);

			if (fsaLabel != null) {

				curVector = (Vector) fsaLabelToNodes.get(fsaLabel);

				if (curVector == null) {

					curVector = new Vector();

					fsaLabelToNodes.put(fsaLabel, curVector);

				}

				curVector.addElement(curNode);

			}

			// If it is null, this tfg has a label that the FSA will 
			// not traverse on.

		}

		return fsaLabelToNodes;

	}

	/**
	 * Returns the name of this IndexedFsa.
	 * 
	 * @return			the name of this IndexedFsa.
	 */
	public String toString() {

		return this.getName();

	}

}
