package laser2.flavers.statepropagation;

import java.util.Enumeration;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.flavers.property.Property;
import laser2.flavers.tuple.Tuple;
import laser2.flavers.tuple.TupleManager;
import laser2.flavers.verifier.VerifierInterface;
import laser2.flavers.verifier.VerifierPrerequisiteChecker;
import laser2.graph.tfg.EdgeOrderingInterface;
import laser2.graph.tfg.StandardEdgeOrdering;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;
import laser2.util.argument.JavaClassOption;

/**
 * Performs automated analysis using state propagation to determine whether
 * P |= F for some program P and some qre F.
 *
 * @see AnalysisResults
 * @see AbstractNodeInformation
 */
public abstract class AbstractStatePropagation
    implements VerifierInterface
{
  /**
   * Argument name constants.
   */
  public static final String IMMEDIATE_TERMINATION_NAME = "immediate";
  public static final String WORKLIST_CLASS_NAME = "worklist_class";
  public static final String EDGE_ORDERING_CLASS_NAME = "edgeordering_class";

  /**
   * {@inheritDoc}
   */
  public Arguments getArguments()
  {
    // A fresh set on each call. Defaults are StandardEdgeOrdering, ModifiedBFSWorklist and
    // immediate termination on.
    Arguments args = new Arguments();

    JavaClassOption edgeOrderingOption =
        new JavaClassOption(
            EDGE_ORDERING_CLASS_NAME,
            "The fully-qualified name of the Tfg edge ordering to be used.",
            EdgeOrderingInterface.class,
            StandardEdgeOrdering.class);
    args.putArgument(edgeOrderingOption);

    JavaClassOption worklistOption =
        new JavaClassOption(
            WORKLIST_CLASS_NAME,
            "The fully-qualified name of the worklist to be used.",
            StatePropagationWorklistInterface.class,
            ModifiedBFSWorklist.class);
    args.putArgument(worklistOption);

    BooleanOption immediateOption =
        new BooleanOption(IMMEDIATE_TERMINATION_NAME,
                          true,
                          "Terminate if all properties violate regardless of whether " +
                          "a fixed point is reached.");
    args.putArgument(immediateOption);

    return args;
  }

  /**
   * {@inheritDoc}
   */
  public void initialize(AbstractAnalysisProblem analysis, 
                         Arguments args) 
      throws StatePropagationError
  {
    // Store the analysis
    analysis_ = analysis;

    // Any failure reading the problem is rethrown as StatePropagationError, leaving initialized_
    // false.
    try
    {
      graph_ = analysis.getTfg();
      manager_ = analysis.getTupleManager();
      numProperties_ = analysis.getProperties().length;
    }
    catch (AnalysisException e)
    {
      throw new StatePropagationError(e);
    }

    // Get the arguments supported at this level
    Arguments myArgs = getArguments();

    // Initialize them using the passed in arguments    
    try
    {
      // Values are checked before any option is read, so invalid input fails here rather than
      // midway through setup.
      myArgs.initialize(args);
      myArgs.check();
    }
    catch (ArgumentException ae)
    {
      throw new StatePropagationError(ae);
    }

    EdgeOrderingInterface edgeOrdering = null;      

    try
    {
      JavaClassOption edgeOrderingArgument =
          (JavaClassOption) myArgs.getArgument(EDGE_ORDERING_CLASS_NAME);
      // One ordering instance is shared by every node, for both successor and predecessor edges.
      edgeOrdering = (EdgeOrderingInterface) edgeOrderingArgument.getClassInstance();
    }
    catch (ArgumentException ae)
    {
      throw new StatePropagationError(ae);
    }

    try
    {
      JavaClassOption worklistArgument =
          (JavaClassOption) myArgs.getArgument(WORKLIST_CLASS_NAME);
      worklist_ = (StatePropagationWorklistInterface) worklistArgument.getClassInstance();
    }
    catch (ArgumentException ae)
    {
      throw new StatePropagationError(ae);
    }

    BooleanOption immediateTerminationArgument =
        (BooleanOption) myArgs.getArgument(IMMEDIATE_TERMINATION_NAME);
    immediateTermination_ = immediateTerminationArgument.getBooleanValue();

    // Initialize the worklist with the tfg
    worklist_.init(graph_);

    // Build a new AnalysisResult for each property
    try
    {
      // Results are indexed in property order. updateResults relies on result j matching tuple
      // value j.
      results_ = new AnalysisResults(Property.getPropertyNames(analysis.getProperties()));
    }
    catch (AnalysisException e)
    {
      throw new StatePropagationError(e);
    }

    // Set up the edge orderings and the analysis information for all of the nodes
    TfgNodeInterface currentNode = null;

    // Each node gets its information object before solving. addTuple, determineResults and
    // getStatistics cast it without a null check.
    Enumeration allNodesEnum = graph_.getAllNodes();

    while (allNodesEnum.hasMoreElements())
    {
      currentNode = (TfgNodeInterface) allNodesEnum.nextElement();
      currentNode.setSuccessorEdgeOrdering(edgeOrdering);
      currentNode.setPredecessorEdgeOrdering(edgeOrdering);
      currentNode.setAnalysisInformation(createNodeInformation(currentNode));
    }
        
    // Set last, so solve() refuses to run after any failed initialization.
    initialized_ = true;
  }

  /**
   * Creates a data structure to store analysis information. This method
   * must be implemented by sub-classes to ensure that the choice of data
   * structure used to hold analysis information is consistent with the
   * list implementation used by the sub-class's worklist.
   *
   * @param theNode the currently executing program point.
   *
   * @return an Object encapsulating the analysis information for the given node.
   *
   * @see laser2.graph.GraphNodeInterface#setAnalysisInformation(java.lang.Object)
   * @see AbstractNodeInformation
   */
  protected abstract AbstractNodeInformation createNodeInformation(TfgNodeInterface theNode);

  /**
   * Allow children to specify how the state propagation is solved.
   *
   * @param immediateTermination whether we can terminate if all properties violate
   */
  protected abstract void solveStatePropagation(boolean immediateTermination) throws StatePropagationError;

  /**
   * Update current results based on the current tuple.  Returns the number of
   * properties which we have yet to verify.  If this value is 0, then all properties
   * have been verified.  If this value is -1, then this number has not been determined.
   *
   * @param currentTuple the tuple used to update the results.
   */
  protected int updateResults(Tuple currentTuple) throws StatePropagationError
  {
    // -1 never equals 0, so determineResults keeps scanning when there are no results.
    if (results_.length() == 0)
    {
      // If the results array is currently 0, then we haven't determined
      // the number of properties yet so return -1
      return -1;
    }

    int leftToCheck = 0;

    for (int j = 0; j < results_.length(); j++)
    {
      // Tuple value j must be an IndexedPropertyState for property j.
      IndexedPropertyState thisState = (IndexedPropertyState) currentTuple.getValueAt(j);

      AnalysisResult currentAnalysisResult = results_.getResult(j);
      PropertyResult currentResult = currentAnalysisResult.getResult();

      // A property goes from NOT_YET_DETERMINED to INCONCLUSIVE at its first violating tuple and
      // stays there. For example, with three properties, one already inconclusive and one violated
      // here, this returns 1.
      if (currentResult == PropertyResult.NOT_YET_DETERMINED)
      {
        // so far, all tuples have accepted this constraint
        if (thisState.isViolation())
        {
          // check if this constraint is violated here
          currentAnalysisResult.setResult(PropertyResult.INCONCLUSIVE);
        }
        else
        {
          leftToCheck++;
        }
      }
      else if (currentResult != PropertyResult.INCONCLUSIVE)
      {
        // Any other state means results were already finalized, so this must not run after
        // determineResults has set them.
        throw new StatePropagationError("Illegal state: AnalysisResults " +
                                        "encountered " + currentResult + " while " +
                                        "determining results.");
      }
    }

    return leftToCheck;
  }

  /**
   * Get a copy of the current results.  No results are guaranteed to be conclusive
   * at this point.
   *
   * @see #determineResults()
   */
  public AnalysisResults getResults()
  {
    // Statistics go on the object returned by copy(), not on results_, and are recomputed on each
    // call.
    AnalysisResults toReturn = results_.copy();
    toReturn.setStatistics(getStatistics());
    return toReturn;
  }

  /**
   * Look through all of the tuples which reached the final node and make some educated
   * guesses about what they mean.
   */
  protected void determineResults() throws StatePropagationError
  {
    Tuple currentTuple = null;

    TfgNodeInterface finalNode = (TfgNodeInterface) graph_.getFinalNode();

    AbstractNodeInformation finalNodeInformation =
        (AbstractNodeInformation) finalNode.getAnalysisInformation();

    int countedTuples = 0;

    for (int i = 0; i < finalNodeInformation.numberOfTuples(); i++)
    {
      currentTuple = finalNodeInformation.getTuple(i);

      // Tuples not accepted by every constraint count toward neither the results nor
      // countedTuples.
      if (!manager_.AllConstraintsAccepting(currentTuple))
      {
        // Skip any tuples which have been killed
        continue;
      }

      countedTuples++;

      // Stops once every property is inconclusive. No undetermined results remain to set.
      if (updateResults(currentTuple) == 0)
      {
        // Every property has already been determined, so just return here
        return;
      }
    }

    PropertyResult resultValue = null;

    // With no counted tuple at the final node, undetermined properties become NO_TUPLES. Otherwise
    // no counted tuple violated them and they become CONCLUSIVE. For example, three tuples, one
    // violating property 0, leave property 0 INCONCLUSIVE and property 1 CONCLUSIVE.
    if (countedTuples == 0)
    {
      resultValue = PropertyResult.NO_TUPLES;
    }
    else
    {
      resultValue = PropertyResult.CONCLUSIVE;
    }

    results_.setNotYetDeterminedResults(resultValue);
  }

  /**
   * Perform the automated analysis.
   *
   * @see #getResults()
   */
  public AnalysisResults solve() throws StatePropagationError
  {
    // initialize() must have completed successfully first.
    if (!initialized_)
    {
      throw new StatePropagationError("Initialization has not been done yet.");
    }

    // Now solve the analysis for real
    solveStatePropagation(immediateTermination_);
    
    // Now that the analysis is complete, look though all of the matching
    // tuples which have reached the final node to determine whether
    // matches have occurred in all of the relevant property languages
    determineResults();

    // Return the current results
    return getResults();
  }

  /**
   * {@inheritDoc}
   */
  public AnalysisResults verify() throws StatePropagationError
  {
    // Prior to verification, check to see if prerequisites hold
    VerifierPrerequisiteChecker preChecker = new VerifierPrerequisiteChecker();

    // Prerequisites are checked only when an analysis was stored. solve() still rejects an
    // uninitialized verifier.
    if (analysis_ != null)
    {
      try
      {
        preChecker.checkPrerequisites(analysis_);
      }
      catch (AnalysisPrerequisiteException ape)
      {
        throw new StatePropagationError(ape);
      }
    }

    return solve();
  }

  /**
   * {@inheritDoc}
   */
  public StatePropagationStatistics getStatistics()
  {
    // A tuple seen at several nodes counts once per node, so this total can exceed
    // manager_.getNumTuples(). It is valid only after initialize().
    int nodetuples = 0;

    Enumeration nodes = graph_.getAllNodes();

    while (nodes.hasMoreElements())
    {
      TfgNodeInterface node = (TfgNodeInterface) nodes.nextElement();
      AbstractNodeInformation info =
          (AbstractNodeInformation) node.getAnalysisInformation();
      nodetuples += info.numberOfTuples();
    }

    return new StatePropagationStatistics(graph_.numberOfNodes(),
                                          graph_.numberOfEdges(),
                                          graph_.numberOfMIPEdges(),
                                          manager_.getNumTuples(),
                                          nodetuples);
  }

  /**
   * Used to add a tuple to be added to nodeInformation list representing the
   * fact that this tuple has now been observed at this node.
   *
   * @see AbstractNodeInformation
   */
  protected boolean addTuple(TfgNodeInterface theNode, Tuple theTuple)
  {
    // Returns false when the node has already seen a tuple with this id.
    return ((AbstractNodeInformation) theNode.getAnalysisInformation()).addTuple(theTuple);
  }

  // Initialization flag
  private boolean initialized_ = false;

  // The number of Properties which need to be checked
  protected int numProperties_;

  // A structure which holds the results of the propagation
  protected AnalysisResults results_;

  // The graph upon which the propagation is being done
  protected TfgInterface graph_;

  // The tuple manager which keeps track of Tuples and property information
  protected TupleManager manager_;

  // The analysis being solved -- if there is one
  protected AbstractAnalysisProblem analysis_;

  // The worklist to be used for this analysis
  protected StatePropagationWorklistInterface worklist_;
  
  // If true, terminate early if we know all properties violate
  protected boolean immediateTermination_;
}
