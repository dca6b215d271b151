package laser2.flavers.findpath.finddistances;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInformation;
import laser2.flavers.findpath.FindPathPrerequisiteChecker;
import laser2.flavers.findpath.PathNode;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.flavers.property.Property;
import laser2.flavers.tuple.Tuple;
import laser2.flavers.tuple.TupleManager;
import laser2.flavers.verifier.VerifierInterface;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.EdgeOrderingInterface;
import laser2.graph.tfg.StandardEdgeOrdering;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.Queue;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;
import laser2.util.argument.JavaClassOption;

/**
 * Performs an exhaustive forward search over all feasible paths
 * and returns all of the violating paths.
 * Will terminate if either there are no more violating paths
 * or a fixed point is reached, depending upon the settings chosen at
 * initialization.
 *
 * @see laser2.flavers.findpath.finddistances.FindDistancesStatistics
 */
public class FindDistances implements VerifierInterface {
    /** The argument name for the Tfg edge ordering class. */
    public static final String EDGE_ORDERING_NAME = "edgeordering_class";

    /** The argument name for immediate termination. */
    public static final String IMMEDIATE_NAME = "immediate";

    private AbstractAnalysisProblem analysis_;
    
    private int numProperties_;
    private TfgInterface graph_;
    private TupleManager manager_;
    /**
     * currentLevel_ holds the pairs at distance level_ still to be expanded; nextLevel_ collects
     * the pairs at distance level_+1.
     */
    private Queue currentLevel_, nextLevel_;
    private int level_;
    /**
     * Violating pairs that were found but not yet handed out; getNextViolatingTuple drains this
     * before searching further.
     */
    private Queue resultsList_;
    /**
     * Entry i is the number of pairs at distance i; entry 0 is the initial pair.
     */
    private List levelSizes_;
    /**
     * Bit i is set when a violating pair was found at distance i.
     */
    private BitSet violatingLevels_;
    /**
     * Set once any feasible pair at the final node is reached, violating or not; it chooses
     * between CONCLUSIVE and NO_TUPLES.
     */
    private boolean validFinalNodeTuple_;
    private boolean immediateTermination_;

    private boolean initialized_=false;
    
    /** Returns the next violating path in nondecreasing order by length,
     * or null if there is none.
     * Used by the verify() method.
     */
    public FindDistancesResult getNextViolatingTuple() {
        // Results queued by an earlier call are handed out before any further expansion, so none
        // are lost when one node yields several.
        if (!resultsList_.isEmpty()) {
            return (FindDistancesResult)resultsList_.dequeue();
        }
        // The search stops only when no pair remains to expand. Each node/tuple pair is expanded
        // at most once, so the loop ends at a fixed point.
        while (!currentLevel_.isEmpty() || !nextLevel_.isEmpty()) {
            // If we've finished processing the current level, move to the next level.
            if (currentLevel_.isEmpty()) {
                // After this swap the levelSizes_ index matches level_; for example, the first
                // swap records the size of level 1.
                currentLevel_ = nextLevel_;
                nextLevel_ = new Queue();
                level_++;
                levelSizes_.add(new Integer(currentLevel_.size()));
            }
            while (!currentLevel_.isEmpty()) { // Process the current level.
                // Pick a node and a tuple at this node; generate each successor pair.
                PathNode current = (PathNode)currentLevel_.dequeue();
                TfgNodeInterface currentNode = current.getTfgNode();
                Tuple currentTuple = current.getTuple();
                Enumeration nextNodes = (new SuccessorNodeEnumeration(currentNode.getSuccessorEdges()));
                while (nextNodes.hasMoreElements()) {
                    TfgNodeInterface nextNode = (TfgNodeInterface)nextNodes.nextElement();
                    Iterator nextTuples = manager_.getNextTuples(currentTuple,nextNode).iterator();
                    while (nextTuples.hasNext()) {
                        Tuple nextTuple = (Tuple)nextTuples.next();
                        // If we've visited this tuple at this node before then continue;
                        // otherwise mark it and continue.
                        if (!markVisited(nextNode,nextTuple)) {
                            continue;
                        }
                        // If we're at the final node and all constraints accept
                        // then we've found a feasible path.
                        if ((nextNode == graph_.getFinalNode()) && (manager_.AllConstraintsAccepting(nextTuple))) {
                            // If any property violates then record the pair as a result.
                            validFinalNodeTuple_ = true;
                            if (manager_.existsPropertyViolation(nextTuple)) {
                                // Successors of level_ lie at distance level_+1, which is both the
                                // bit index and the result's distance.
                                violatingLevels_.set(level_+1,true);
                                FindDistancesResult result = new FindDistancesResult(nextNode,nextTuple,level_+1);
                                resultsList_.enqueue(result);
                            }
                        }
                        // Push every newly visited pair onto the nextLevel_.
                        nextLevel_.enqueue(new PathNode(nextNode, nextTuple));
                    }
                }
                // If we've found a violating path then return it.
                // Else we keep searching.
                if (!resultsList_.isEmpty()) {
                    // Returns only after every successor of one node is handled. Other results
                    // from that node wait in resultsList_, and the rest of currentLevel_ is kept
                    // for the next call.
                    return (FindDistancesResult)resultsList_.dequeue();
                }
            }
        }
        // Both queues are empty, so every reachable pair has been explored; later calls keep
        // returning null.
        return null;
    }
    
    /**
     * Marks the given tuple at the given node as visited, returning true;
     * however if it was already visited then returns false.
     */
    private static boolean markVisited(TfgNodeInterface node, Tuple tuple) {
        // Relies on initialize having attached a FindPathInformation to every node. The visited
        // set lives on the graph nodes, so initializing again clears it.
        FindPathInformation data = (FindPathInformation)node.getAnalysisInformation();
        return data.addTuple(tuple);
    }
    
    /**
     * Returns the arguments for this analysis.
     */
    public Arguments getArguments() {
        // A fresh set is built on each call. The defaults are StandardEdgeOrdering and immediate
        // termination true.
        Arguments args = new Arguments();
        JavaClassOption edgeOrderingOption=new JavaClassOption
            (EDGE_ORDERING_NAME,"The fully-qualified name of the Tfg edge ordering to be used.",EdgeOrderingInterface.class,StandardEdgeOrdering.class);
        args.putArgument(edgeOrderingOption);
        BooleanOption immediateOption=new BooleanOption
            (IMMEDIATE_NAME,true,"Terminate if any property violates regardless of whether a fixed point is reached.");
        args.putArgument(immediateOption);
        return args;
    }

    /**
     * Initializes this analysis.
     * @param analysis The analysis problem to be processed
     * @param args The values for the arguments to the analysis.
     * If an argument is null then the default value is used.
     * @exception laser2.flavers.analysis.AnalysisException
     *            if the initialization failed
     **/
    public void initialize(AbstractAnalysisProblem analysis, Arguments args) throws AnalysisException {
        analysis_=analysis;
        graph_=analysis.getTfg();
        manager_=analysis.getTupleManager();
        numProperties_=analysis.getProperties().length;
        level_=0;
        // Prerequisites are checked before any node state is replaced.
        try {
            FindPathPrerequisiteChecker preChecker = new FindPathPrerequisiteChecker();
            preChecker.checkPrerequisites(analysis_);
        } catch (AnalysisPrerequisiteException ape) {
            throw new FindPathException(ape);
        }

        Arguments myArgs = getArguments();
        try {
            // The supplied values are checked against this analysis's own option definitions.
            myArgs.initialize(args);
            myArgs.check();
        }
        catch (ArgumentException ae) {
            throw new AnalysisException(ae);
        }
        EdgeOrderingInterface edgeOrdering=null;
        try {
            JavaClassOption edgeOrderingArgument=(JavaClassOption)myArgs.getArgument(EDGE_ORDERING_NAME);
            edgeOrdering=(EdgeOrderingInterface)edgeOrderingArgument.getClassInstance();
        }
        catch (ArgumentException ae) {
            throw new AnalysisException(ae);
        }
        BooleanOption immediateArgument=(BooleanOption)myArgs.getArgument(IMMEDIATE_NAME);
        immediateTermination_=immediateArgument.getBooleanValue();
        // Attaching a new FindPathInformation resets every node's visited set. The edge ordering
        // fixes the successor enumeration order, and with it the order of results within a level.
        Enumeration nodes=graph_.getAllNodes();
        while (nodes.hasMoreElements()) {
            TfgNodeInterface node=(TfgNodeInterface)nodes.nextElement();
            node.setAnalysisInformation(new FindPathInformation());
            node.setSuccessorEdgeOrdering(edgeOrdering);
            node.setPredecessorEdgeOrdering(edgeOrdering);
        }

        currentLevel_ = new Queue();
        nextLevel_ = new Queue();
        resultsList_ = new Queue();
        levelSizes_ = new Vector();
        violatingLevels_ = new BitSet();
        validFinalNodeTuple_ = false;
        TfgNodeInterface initialNode=(TfgNodeInterface)graph_.getInitialNode();
        // The search starts at level 0 with only the initial pair.
        PathNode initialPathNode = new PathNode(initialNode, manager_.getInitialTuple());
        currentLevel_.enqueue(initialPathNode);
        levelSizes_.add(new Integer(1));
        markVisited(initialPathNode.getTfgNode(),initialPathNode.getTuple()); // Don't need return, as it definitely hasn't been visited.

        initialized_=true;
    }

    /**
     * Returns the results of verification.
     * If a property fails on a tuple, then that is remembered.
     * We do not consider or count how many tuples were not violating.
     * Only store whether or not any tuple violated.
     */
    public AnalysisResults verify() throws AnalysisException {
        if (!initialized_)
            throw new AnalysisException("Initialization has not been done yet.");
        AnalysisResults results = new AnalysisResults(Property.getPropertyNames(analysis_.getProperties()));
        // Searches until every property is violated or the fixed point is reached; with immediate
        // termination, the first violating pair ends the search and leaves the rest inconclusive.
        FindDistancesResult result;
        while ((result = getNextViolatingTuple())!=null) {
            if (updateResults(results,result)==0) {
                break;
            }
            if (immediateTermination_) {
                // We'll terminate inconclusively
                results.setNotYetDeterminedResults(PropertyResult.INCONCLUSIVE);
                break;
            }
        }
        // Properties not marked INCONCLUSIVE become CONCLUSIVE, or NO_TUPLES if no feasible final
        // pair was seen.
        finalizeResults(results);
        return results;
    }

    /**
     * Updates the AnalysisResults by marking as inconclusive any not-yet-determined
     * property that is a violation on the result's tuple.
     * Returns the number of properties still not determined.
     */
    private int updateResults(AnalysisResults results, FindDistancesResult result) throws AnalysisException {
        Tuple currentTuple = result.getTuple();
        int leftToCheck = 0;
        for (int j=0;j<results.length();j++) {
            // Tuple value j is read as the state of property j, so the tuple's leading values must
            // line up with the result order.
            IndexedPropertyState thisState=(IndexedPropertyState)currentTuple.getValueAt(j);
            AnalysisResult currentAnalysisResult=results.getResult(j);
            PropertyResult currentResult = currentAnalysisResult.getResult();
            if (currentResult==PropertyResult.NOT_YET_DETERMINED) {
                if (thisState.isViolation()) {
                    currentAnalysisResult.setResult(PropertyResult.INCONCLUSIVE);
                }
                else {
                    leftToCheck++;
                }
            }
            else if (currentResult!=PropertyResult.INCONCLUSIVE) {
                throw new AnalysisException("Illegal state: AnalysisResults encountered "+currentResult+" while determining results.");
            }
        }
        return leftToCheck;
    }

    /**
     * Marks all properties which have not been determined to violate
     * as conclusive, or as having no tuples if no valid final node tuple was found.
     * Also initializes the statistics.
     */
    private void finalizeResults(AnalysisResults results) {
        PropertyResult resultValue;
        if (validFinalNodeTuple_) {
            resultValue=PropertyResult.CONCLUSIVE;
        }
        else {
            resultValue=PropertyResult.NO_TUPLES;
        }
        results.setNotYetDeterminedResults(resultValue);
        results.setStatistics(getStatistics());
    }

    /**
     * Gathers statistics about this analysis.
     */
    private FindDistancesStatistics getStatistics() {
        int nodetuples = 0;
        Enumeration nodes=graph_.getAllNodes();
        while (nodes.hasMoreElements()) {
            TfgNodeInterface node=(TfgNodeInterface)nodes.nextElement();
            // Sums the visited node/tuple pairs over all nodes.
            nodetuples += ((FindPathInformation)node.getAnalysisInformation()).getNumberOfTuples();
        }
        // The level data is copied so these statistics don't change if the search continues.
        return new FindDistancesStatistics(graph_.numberOfNodes(),
                                           graph_.numberOfEdges(),
                                           graph_.numberOfMIPEdges(),
                                           manager_.getNumTuples(),
                                           nodetuples,
                                           new Vector(levelSizes_),
                                           (BitSet)violatingLevels_.clone());
    }
}
