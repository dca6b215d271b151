package laser2.flavers.findpath.genericfindpath;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathPrerequisiteChecker;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.Path;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.flavers.property.Property;
import laser2.flavers.tuple.Tuple;
import laser2.flavers.tuple.TupleManager;
import laser2.flavers.verifier.SpaceBoundedVerifierInterface;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.LongOption;

/**
 * Table-driven generic interface (template class) for finding error states in 
 * a flow graph.
 *
 */
public class GenericFindPath implements FindPathInterface, SpaceBoundedVerifierInterface {
	
	private AbstractAnalysisProblem analysis_;
	private TfgInterface graph_;
	private TupleManager manager_;
	private int numProperties_;
	protected QueueingMethodInterface queue_; 
	private boolean initialized_;
	private boolean noTuples_;
	private int numberOfPaths_;
	private FindPathResults results_;
	private LinkedList resultsList_;
	
	// Space bound
	private LongOption spaceBound_;

	/**
	 * Constructor for GenericFindPath.
	 * 
	 * @param queue A queuing method that is used to maintain the worklist for verification.
	 */
	public GenericFindPath(QueueingMethodInterface queue) {
		super();
		queue_ = queue; 
		initialized_ = false;
	}

	/**
	 * Runs initialize at once, so getNextPath can be called straight after construction. A
	 * prerequisite or argument failure surfaces here as a FindPathException.
	 */
	public GenericFindPath(QueueingMethodInterface queue,
			Arguments args, AbstractAnalysisProblem analysis) throws FindPathException {
		this(queue);
		initialize(analysis, args);
	}
	
	public Arguments getArguments() {
		// Starts from the queueing method's argument set, so one Arguments object configures both
		// the search and its worklist ordering.
		Arguments arguments = (Arguments) queue_.getArguments().clone();
		// Limits on exploration
		LongOption spaceBound = new LongOption("SpaceBound", Long.MAX_VALUE, false, 
				"Sets the maximum number of node-tuples that will be explored.");
		arguments.putArgument(spaceBound);	
		return arguments;
	}
	
	public void initialize(AbstractAnalysisProblem analysis, Arguments args) throws FindPathException {
		noTuples_ = true;
		numberOfPaths_ = 0;
		resultsList_ = new LinkedList();
		analysis_ = analysis;
		
		// Check prerequisites
		try {
			FindPathPrerequisiteChecker preChecker = new FindPathPrerequisiteChecker();
			preChecker.checkPrerequisites(analysis_);
		} catch (AnalysisPrerequisiteException ape) {
			throw new FindPathException(ape);
		}
		
		// getArguments builds a fresh set on each call, so every initialize reads SpaceBound from
		// args anew.
		Arguments myArgs = getArguments();
		// Initialize arguments
		try {
			myArgs.initialize(args);
			args.check();
		} catch (ArgumentException e) {
			throw new FindPathException(e);
		}
		
		// Get needed information
		try {
			graph_ = analysis.getTfg();
			manager_ = analysis.getTupleManager();
			numProperties_ = analysis.getProperties().length;
			results_ = new FindPathResults(Property.getPropertyNames(analysis.getProperties()));
		} catch (AnalysisException e) {
			throw new FindPathException(e);
		}

		// Initialize the worklist
		queue_.initialize(analysis_, args);
		
		// Place initial node on worklist
		TfgNodeInterface initialNode = (TfgNodeInterface) graph_.getInitialNode();
		Tuple initialTuple = manager_.getInitialTuple();
		// The initial node-tuple has no parent. With the WA ordering it gets g = 0.
		queue_.insert(initialNode, initialTuple);
		
		// Initialize our arguments
		spaceBound_ = (LongOption) myArgs.getArgument("SpaceBound");
		
		// Set only after every step above succeeded. If any of them throws, getNextPath keeps
		// refusing to run.
		initialized_ = true;
	}
	
	/**
	 * Each call returns one buffered or newly found violating path. When the bound is exceeded or
	 * the worklist is exhausted, it returns a results copy without a new path.
	 */
	public FindPathResults getNextPath() throws FindPathException {		
		if (!initialized_) {
			throw new FindPathException("Initialization has not been done yet.");
		}

		// Several violations can be found while expanding one node-tuple. They are served one per
		// call before any further expansion.
		if (!resultsList_.isEmpty()) {
			return (FindPathResults) resultsList_.removeFirst();
		}
		
		long spaceBound = spaceBound_.getLongValue();
		
		// Stop if the space bound has already been exceeded
		if (queue_.countNodeTuples()>spaceBound) {
			return makeResults();
		}
		
		// Results returned without a violation carry NO_PATH. Violating results get their own path
		// set on the copy.
		results_.setPath(Path.NO_PATH);
		
		while (!queue_.isEmpty()) {
			QueuedObjectInterface current = queue_.remove();
			TfgNodeInterface currentNode = current.getTfgNode();
			Tuple currentTuple = current.getTuple();
			   
			// Get the list of successors of the currentNode
			Enumeration nextNodes = new SuccessorNodeEnumeration(currentNode.getSuccessorEdges());
			while (nextNodes.hasMoreElements()) {
				TfgNodeInterface nextNode = (TfgNodeInterface) nextNodes.nextElement();
				Iterator nextTuples = manager_.getNextTuples(currentTuple, nextNode).iterator();
				while (nextTuples.hasNext()) {
					Tuple nextTuple = (Tuple) nextTuples.next();
					queue_.insert(nextNode, nextTuple, current);
					// Checked after every insertion, so the bound can stop the search in the
					// middle of expanding a node-tuple.
					if (queue_.countNodeTuples()>spaceBound) { 
						return makeResults();
					}

					// Check if reached final state
					if (nextNode == graph_.getFinalNode() && manager_.AllConstraintsAccepting(nextTuple)) {
						// Update results
						updateResults(nextTuple);
						noTuples_ = false;
						// Check for property violations
						if (manager_.existsPropertyViolation(nextTuple)) {
							FindPathResults toReturn = null;
							numberOfPaths_++;
							toReturn = makeResults();
							// The path is rebuilt from current's parent chain plus the final
							// node-tuple.
							toReturn.setPath(queue_.makePath(nextNode, nextTuple, current));
							resultsList_.addLast(toReturn);
						}
					}
				}
			}
			// Return as soon as at least one result is available
			if(!resultsList_.isEmpty()) {
				return (FindPathResults) resultsList_.removeFirst();
			}
		} // end while

		// No more paths to be had
		determineResults();
		
		return makeResults();
	}
	
	
	/**
	 * Returns a copied results object containing the computed 
	 * results up to this point.
	 * 
	 * @return A copied results object containing the computed results.
	 */
	private FindPathResults makeResults() throws FindPathException {
		FindPathResults toReturn = (FindPathResults) results_.copy();
		// Statistics are taken at call time, so each returned result carries the counts as of that
		// call.
		toReturn.setStatistics(getStatistics());
		return toReturn;
	}

	private FindPathStatistics getStatistics() throws FindPathException {
		int paths = numberOfPaths();
		int nodes = graph_.numberOfNodes();
		int edges = graph_.numberOfEdges();
		int tuples = manager_.getNumTuples();
		int nodetuples = queue_.countNodeTuples();
		int mipedges = graph_.numberOfMIPEdges();
		
		return new FindPathStatistics(nodes, edges, mipedges, tuples, nodetuples, paths); 
	}

	/**
	 * Updates the results_ object based on currentTuple which is a tuple for 
	 * the final node.
	 * 
	 * @param currentTuple A tuple for the final node.
	 */
	protected void updateResults(Tuple currentTuple) throws FindPathException {
		// Update the property results
		for (int j=0; j<results_.length(); j++) {
			// Update result
			IndexedPropertyState thisState = (IndexedPropertyState) currentTuple.getValueAt(j);
			// Tuple position j is read as the state of property j, for j below results_.length().
			AnalysisResult currentAnalysisResult = results_.getResult(j);
			PropertyResult currentResult = currentAnalysisResult.getResult();
			// Allowed transitions during the search: NOT_YET_DETERMINED becomes INCONCLUSIVE on a
			// violation, and INCONCLUSIVE stays. Any other result throws.
			if (currentResult == PropertyResult.NOT_YET_DETERMINED) {
				if (thisState.isViolation()) {
					// Once inconclusive, the result stays inconclusive 
					currentAnalysisResult.setResult(PropertyResult.INCONCLUSIVE);
				} 
			} else if (currentResult!=PropertyResult.INCONCLUSIVE) {
				throw new FindPathException("Illegal state: AnalysisResults encountered " + currentResult +
						" while determining results.");
			} 
		}				
	}
	
	/**
	 * Has no accepting tuple reached the final node yet?
	 * 
	 * @return True if no accepting tuple has reached the final node.
	 */
	protected boolean noTuples() {
		return noTuples_;
	}
	
	/** 
	 * Determines the results_ member variable when the findpath is complete.
	 */
	private void determineResults() {

		PropertyResult resultValue = null;
		// If no accepting tuple reached the final node, every undetermined property becomes
		// NO_TUPLES. Otherwise the queueing method supplies the result.
		if (noTuples()) {
			resultValue = PropertyResult.NO_TUPLES;
		} else {
			resultValue = queue_.getNonViolatingPropertyResult();
		} 
		
		results_.setNotYetDeterminedResults(resultValue);
	}
	
	/**
	 * Returns the number of paths currently checked.
	 * 
	 * @return The number of paths currently checked.
	 */
	 public int numberOfPaths() {
		return numberOfPaths_;
	}
}
