/*
 * Acts as the teacher for an L* learner. Membership queries turn a label sequence into a linear
 * constraint automaton and verify module 1's properties under it. Each conjecture turns the
 * candidate into an automaton and first checks module 1 with it as an extra constraint (oracle 1);
 * only if no violating path is found does it check module 2 with the candidate as its property
 * (oracle 2). Every verifier or path-finder run passes through processResults, which enforces the
 * space bound and updates tuple statistics kept across calls. getResults reads the learner's table
 * sizes, so setLStar must be called before it.
 */
package laser2.flavers.lstar;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.DuplicateLabel;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisBuildException;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.AnalysisProblem;
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.AnalysisStatistics;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.Path;
import laser2.flavers.findpath.PathNode;
import laser2.flavers.findpath.PrintOptions;
import laser2.flavers.property.Property;
import laser2.flavers.verifier.SpaceBoundedVerifierInterface;
import laser2.flavers.verifier.VerifierInterface;
import laser2.fsa.Fsa;
import laser2.fsa.FsaState;
import laser2.fsainterface.FsaError;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.lstar.Candidate;
import laser2.lstar.LStarException;
import laser2.lstar.LStarInterface;
import laser2.lstar.MinimallyAdequateTeacherInterface;
import laser2.util.Persistence;
import laser2.util.PersistenceException;
import laser2.util.Visualizable;
import laser2.util.VisualizableException;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.LongOption;

public class LStarMinimallyAdequateTeacher
  implements MinimallyAdequateTeacherInterface
{
  /**
   * Separator used to join the root, subdirectory and file name in makePersistent and
   * makeVisualizable.
   */
  public static final String FS = System.getProperty ("file.separator");
  
  /**
   * Verbosity levels: a message is printed when its level is at most verbose_level_, so a
   * VERY_VERBOSE message appears only when the level is 2 or higher.
   */
  public static final int NOT_VERBOSE = 0;
  public static final int VERBOSE = 1;
  public static final int VERY_VERBOSE = 2;
  
  /**
   * Set through setLStar and read only in getResults, for the learner's table sizes.
   */
  protected LStarInterface lstar_;
  /**
   * Module 1 lists are copied into fresh vectors for each analysis, so the per-query or
   * per-candidate constraint never ends up in these lists.
   */
  protected List module1_properties_;
  protected List module1_constraints_;
  protected List module1_task_constraints_;
  protected TfgInterface module1_tfg_;
  protected List module2_constraints_;
  protected List module2_task_constraints_;
  protected TfgInterface module2_tfg_;
  protected FindPathInterface findpath_;
  protected VerifierInterface verifier_;
  /**
   * Strings of the assumption alphabet; each is parsed with Label.parseString when automata are
   * built, and it filters path labels in pathToVector.
   */
  protected Set assumption_alphabet_;
  /**
   * Holds one result per module 1 property, in list order; oracle 2 sets every entry to conclusive
   * or inconclusive.
   */
  protected AnalysisResults results_;

  /**
   * Maximum and sum over every verifier and path-finder run made through processResults.
   */
  protected long maximumTuples_ = 0L;
  protected long maximumNodeTuples_ = 0L;
  protected long sumNodeTuples_ = 0L;
  /**
   * Counts every query, including those made from checkOracle2, and every conjecture.
   */
  protected int queries_ = 0;
  protected int conjectures_ = 0;

  protected long pathCnt_ = 0L;
  /**
   * Starts at -1 so the first path length found always becomes the maximum.
   */
  protected long pathLengthMax_ = -1L;
  protected long pathLengthSum_ = 0L;

  /**
   * Passed to space-bounded tools as their SpaceBound argument and compared with node tuples in
   * processResults.
   */
  protected long spaceBound_;

  /**
   * One Integer per conjecture; its size also numbers artifact files, so the second conjecture
   * writes candidate_2.fsa.
   */
  protected List candidateSizes_ = new Vector ();

  /**
   * A null writer turns off all print and println output, whatever the level.
   */
  protected PrintWriter verbose_ = null;
  protected int verbose_level_ = NOT_VERBOSE;

  protected String root_directory_ = LStarConstants.ROOT_DIRECTORY_DEFAULT;
  /**
   * While null, conjecture writes no visualization or persistence files.
   */
  protected String artifacts_directory_ = null;
  protected String repository_directory_ = null;
  
  /**
   * Latest path-finder results from each oracle, handed to the statistics; clause2Results_ stays
   * null until oracle 2 has run at least once.
   */
  protected FindPathResults clause1Results_;
  protected FindPathResults clause2Results_;

  /**
   * Stores the lists, TFGs and tools the problem returns and builds results_ with one entry per
   * module 1 property.
   */
  protected LStarMinimallyAdequateTeacher (LStarAnalysisProblem problem, long spaceBound)
  {
    super();

    spaceBound_ = spaceBound;

    module1_properties_ = problem.getModule1Properties ();
    module1_constraints_ = problem.getModule1Constraints ();
    module1_task_constraints_ = problem.getModule1TaskConstraints ();
    module1_tfg_ = problem.getModule1Tfg ();
    module2_constraints_ = problem.getModule2Constraints ();
    module2_task_constraints_ = problem.getModule2TaskConstraints ();
    module2_tfg_ = problem.getModule2Tfg ();

    assumption_alphabet_ = problem.getAssumptionAlphabet ();
    
    // Printed to standard output regardless of the verbosity setting.
    System.out.println ("Assumption alphabet: " + assumption_alphabet_);

    findpath_ = problem.getFindPathAlgorithm ();
    verifier_ = problem.getVerifierAlgorithm ();
    
    // Create results objects
    String [] propertyNamesArray = new String [module1_properties_.size ()];
    {
      int i = 0;
      Iterator properties = module1_properties_.iterator ();
      while (properties.hasNext ())
	{
	  propertyNamesArray[i] = ( (Property)properties.next ()).getName ();
	  ++i;
	}
    }
    results_ = new AnalysisResults (propertyNamesArray);
  }

  /**
   * Returns true when module 1 shows no violation under the sequence as a constraint: no tuples at
   * all, or all results conclusive; any inconclusive result gives false.
   */
  public boolean query (List sequence)
    throws LStarException
  {
    queries_++;
    boolean toReturn;

    // Convert the sequence into a constraint fsa
    Fsa constraint = sequenceToConstraint (sequence);

    // Check for LMC w.r.t. constraints
    AbstractAnalysisProblem analysis = getModule1Analysis (constraint);
    AnalysisResults results = getAnalysisResultsFromAnalysis (analysis);

    // The order of tests matters: no tuples is accepted first, and an inconclusive result wins
    // over conclusive ones; any other mix throws.
    if (results.allNoTuples ())
    {
      print(" (No Tuples) ", VERY_VERBOSE);
      toReturn = true; // No violation detected
    }
    else if (results.existsInconclusive ())
    {
      print(" (Exists Inconclusive) ", VERY_VERBOSE);
      toReturn = false;
    }
    else if (results.allConclusive ())
    {
      print(" (All Conclusive) ", VERY_VERBOSE);
      toReturn = true;
    }
    else
    {
      throw new LStarException ("Unexpected Analysis Results");
    }
    return (toReturn);
  }

  /**
   * Returns null when the candidate is accepted, otherwise a counterexample as a list of alphabet
   * strings. The size is recorded before any check so file numbering matches the conjecture count.
   */
  public List conjecture (Candidate candidate)
    throws LStarException
  {
    conjectures_++;
    candidateSizes_.add (new Integer (candidate.numberOfStates ()));

    // At VERY_VERBOSE the candidate is converted and drawn into the log; each kind of output
    // converts the candidate again.
    if (verbose_ != null && verbose_level_ >= VERY_VERBOSE)
    {
      try
      {
	StringWriter vis = new StringWriter ();
	Fsa fsa = (Fsa)getFSA (candidate);
	fsa.visualize (vis);
	println (vis.toString (), VERY_VERBOSE);
      }
      catch (IOException e)
      {
	throw new LStarException (e);
      }
      catch (VisualizableException e)
      {
	throw new LStarException (e);
      }
    }
    if (artifacts_directory_ != null)
    {
      Fsa fsa = (Fsa)getFSA (candidate);
      makeVisualizable (fsa, "candidate_" + candidateSizes_.size () + ".fsa");
    }

    if (repository_directory_ != null)
    {
      Fsa fsa = (Fsa)getFSA (candidate);
      makePersistent (fsa, "candidate_" + candidateSizes_.size () + ".fsa");
    }

    // Process oracle 1
    Vector toReturn = checkOracle1 (candidate);
    if (toReturn != null)
    {
      return (toReturn);
    }

    // Process oracle 2
    toReturn = checkOracle2 (candidate);
    return (toReturn);
  }

  public Iterator getAlphabet ()
  {
    return (assumption_alphabet_.iterator ());
  }

  /**
   * Builds a plain Fsa from the candidate; like every conversion here the result is minimized.
   */
  public Object getFSA (Candidate candidate)
    throws LStarException
  {
    try
    {
      // Convert the candidate into an fsa
      return (candidateToFsa (candidate, new Fsa (new Alphabet ())));
    }
    catch (FsaError e)
    {
      throw new LStarException (e);
    }
  }

  public void setLStar (LStarInterface lstar)
  {
    lstar_ = lstar;
  }

  public void println (String s)
  {
    println (s, VERY_VERBOSE);
  }

  public void print (String s)
  {
    print (s, VERY_VERBOSE);
  }

  /**
   * Each printed message is prefixed with the current date and time.
   */
  public void println (String s, int level)
  {
    if (verbose_ != null && level <= verbose_level_)
    {
      verbose_.println (new Date ().toString () + "  " + s);
    }
  }

  public void print (String s, int level)
  {
    if (verbose_ != null && level <= verbose_level_)
    {
      verbose_.print (new Date ().toString () + "  " + s);
    }
  }
  
  

  // Converts sequence into a FSA
  protected Fsa sequenceToConstraint (List sequence)
    throws LStarException
  {
    // Builds a chain automaton: for the sequence [a, b] it creates s0 -a-> s1 -b-> s2 with only s2
    // accepting; an empty sequence gives a single accepting start state. Each sequence element
    // should be a string of the assumption alphabet so the map lookup finds its label.
    Fsa constraint = null;
    try
    {
      Alphabet alphabet = new Alphabet ();
      TreeMap stringToLabel = new TreeMap ();

      Iterator strings = assumption_alphabet_.iterator ();
      while (strings.hasNext ())
      {
        String string = (String)strings.next ();
        Label label = Label.parseString (string);
        stringToLabel.put (string, label);
        alphabet.addLabel (label);
      }

      constraint = new Constraint (alphabet);
      FsaState currentState = (FsaState)constraint.createFsaState ();
      constraint.setStartState (currentState);
      Iterator strings1 = sequence.iterator ();
      while (strings1.hasNext ())
      {
        String string = (String)strings1.next ();
        Label label = (Label)stringToLabel.get (string);
        FsaState nextState = (FsaState)constraint.createFsaState ();
        currentState.createFsaTransition (label, nextState);
        currentState = nextState;
      }
      // Only the last state of the chain accepts, so the constraint admits exactly that label
      // sequence.
      currentState.setIsAccept (true);
      constraint.setName ("L* Query");
    }
    catch (DuplicateLabel e)
    {
      throw new LStarException (e);
    }
    catch (FsaError e)
    {
      throw new LStarException (e);
    }
    catch (InvalidLabel e)
    {
      throw new LStarException (e);
    }

    return (constraint);
  }

  // Converts the candidate to a Fsa of type prototype
  protected Fsa candidateToFsa (Candidate candidate, Fsa prototype)
    throws LStarException
  {
    // The prototype picks the concrete automaton type through createFsa, and labels are then added
    // from the assumption alphabet. Candidate state i becomes states[i]; every state gets one
    // transition per alphabet string, as given by candidate.getTransition.
    Fsa toReturn = null;
    try
    {
      toReturn = (Fsa)prototype.createFsa (prototype.getAlphabet ());

      // Create new alphabet for returned fsa from assumption alphabet
      TreeMap stringToLabel_temp = new TreeMap ();
      Iterator strings = assumption_alphabet_.iterator ();
      while (strings.hasNext ())
      {
        String string = (String)strings.next ();
        Label label = Label.parseString (string);
        stringToLabel_temp.put (string, label);
        toReturn.addLabel (label);
      }
      
      // Set accepting states
      FsaState [] states = new FsaState [candidate.numberOfStates ()];
      for (int i = 0; i < candidate.numberOfStates (); ++i)
      {
        FsaState state = (FsaState)toReturn.createFsaState ();
        state.setIsAccept (candidate.getAcceptingState (i));
        states[i] = state;
      }
      // The candidate's start index is looked up in the same array, so it must lie in
      // 0..numberOfStates-1.
      toReturn.setStartState (states[candidate.getStartState ()]);
      
      // Add transitions
      for (int i = 0; i < candidate.numberOfStates (); ++i)
      {
        FsaState state = states[i];
        Iterator strings1 = assumption_alphabet_.iterator ();
        while (strings1.hasNext ())
        {
          // Get label for string
          String string = (String)strings1.next ();
          Label label = (Label)stringToLabel_temp.get (string);

          // Get transition for current string
          int nextStateID = candidate.getTransition (i, string);
          // Transition targets are candidate state indices and map straight into the states array.
          FsaState nextState = states[nextStateID];

          // create transition
          state.createFsaTransition (label, nextState);
        }
      }

      toReturn.setName ("L* FSA");
      // The minimized automaton is returned, so its state count can be below
      // candidate.numberOfStates.
      toReturn = (Fsa)toReturn.minimize ();
    }
    catch (DuplicateLabel e)
    {
      throw new LStarException (e);
    }
    catch (FsaError e)
    {
      throw new LStarException (e);
    }
    catch (InvalidLabel e)
    {
      throw new LStarException (e);
    }

    return (toReturn);
  }
  
  
  
  

  // Checks the candidate against oracle 1
  protected Vector checkOracle1 (Candidate candidate)
    throws LStarException
  {
    // The candidate becomes a Constraint that is added to module 1's constraints; a violating path
    // means a trace allowed by the candidate breaks a module 1 property.
    Fsa constraint = null;
    try
    {
      constraint = candidateToFsa (candidate, new Constraint (new Alphabet ()));
    }
    catch (FsaError e)
    {
      throw new LStarException (e);
    }

    println ("Checking candidate with size " + candidate.numberOfStates ()
      + " against Oracle 1", VERBOSE);
    AbstractAnalysisProblem analysis = getModule1Analysis (constraint);
    clause1Results_ = getFindPathResultsFromAnalysis (analysis);
    
    Path path = getPathFromResults (clause1Results_);
    println ("checkOracle1:: path: " + path, VERY_VERBOSE);
    if (path == null)
    {
      println ("Oracle 1:  PASS", VERBOSE);
      return (null);
    }
    else
    {
      println ("Oracle 1:  FAIL", VERBOSE);
      // The path is projected onto the assumption alphabet and returned to the learner as a
      // counterexample.
      return (pathToVector (path));
    }
  }

  // Checks the candidate against oracle 2
  protected Vector checkOracle2 (Candidate candidate)
    throws LStarException
  {
    // Checks module 2 with the candidate as its only property. Without a path all results become
    // conclusive; with a path its projection is queried: true returns it as a counterexample,
    // false marks all results inconclusive. In both of those last cases null goes back, so the
    // learner gets no counterexample.
    println ("Checking candidate with size " + candidate.numberOfStates ()
      + " against Oracle 2", VERBOSE);

    Property property = null;
    try
    {
      property = (Property)candidateToFsa (candidate, new Property (new Alphabet ()));
    }
    catch (FsaError e)
    {
      throw new LStarException (e);
    }
    property.setAll ();
    AbstractAnalysisProblem analysis = getModule2Analysis (property);
    
    clause2Results_ = getFindPathResultsFromAnalysis (analysis);

    Path path = getPathFromResults (clause2Results_);
    println ("checkOracle2:: path: " + path, VERY_VERBOSE);
    if (path == null)
    {
      println ("Oracle 2:  PASS", VERBOSE);
      // Marks every module 1 property as conclusive, since both oracles passed for this candidate.
      for (int i = 0; i < results_.length (); ++i)
      {
        AnalysisResult result = results_.getResult (i);
        result.setResult (PropertyResult.CONCLUSIVE);
      }
      return (null);
    }
    else
    {
      println ("Oracle 2:  FAIL", VERBOSE);
      Vector sequence = pathToVector (path);
      // This query runs a new module 1 analysis with the sequence as a constraint and increments
      // queries_.
      boolean queryResult = query (sequence);
      if (queryResult)
      {
        return (sequence);
      }
      else
      {
        println ("Failing sequence is: " + sequence.toString (), VERY_VERBOSE);
        for (int i = 0; i < results_.length (); ++i)
        {
          AnalysisResult result = results_.getResult (i);
          result.setResult (PropertyResult.INCONCLUSIVE);
        }
      }
      return (null);
    }
  }

  /**
   * Runs the verifier on the analysis: sets the space bound if the verifier is space-bounded,
   * initializes, verifies, and passes the results to processResults, which may throw when the
   * bound is exceeded.
   */
  protected AnalysisResults getAnalysisResultsFromAnalysis (AbstractAnalysisProblem analysis)
    throws LStarException
  {
    AnalysisResults results = null;
    try
    {
      Arguments arguments = verifier_.getArguments ();
      if (verifier_ instanceof SpaceBoundedVerifierInterface)
      {
        // The verifier's arguments must contain a LongOption named SpaceBound for this cast to
        // succeed.
        LongOption spaceBound = (LongOption)arguments.getArgument ("SpaceBound");
        spaceBound.setValue (new Long (spaceBound_));
      }
      verifier_.initialize (analysis, arguments);
      results = verifier_.verify ();
      processResults (results);
      // The TFG objects are reused by every analysis of their module, so analysis data is cleared
      // before the next run.
      analysis.getTfg ().clearAnalysisInformation ();
      return (results);
    }
    catch (AnalysisException e)
    {
      throw new LStarException (e);
    }
    catch (ArgumentException e)
    {
      throw new LStarException (e);
    }
  }
  
  // Returns a FindPathResults that has a violating path, if there is one
  protected FindPathResults getFindPathResultsFromAnalysis (AbstractAnalysisProblem analysis)
      throws LStarException
    {
      FindPathResults results = null;
      try
      {
        Arguments arguments = findpath_.getArguments ();
        // The path finder gets the same space-bound setup when it implements the space-bounded
        // interface.
        if (findpath_ instanceof SpaceBoundedVerifierInterface)
        {
          LongOption spaceBound = (LongOption)arguments.getArgument ("SpaceBound");
          spaceBound.setValue (new Long (spaceBound_));
        }
        findpath_.initialize (analysis, arguments);
        // Only the first path is requested; one violating path is enough for a counterexample.
        results = findpath_.getNextPath ();
        processResults (results);
        analysis.getTfg ().clearAnalysisInformation ();
        return (results);
      }
      catch (AnalysisException e)
      {
        throw new LStarException (e);
      }
      catch (ArgumentException e)
      {
        throw new LStarException (e);
      }
    }

  /**
   * Returns the violating path or null, and updates path statistics. With paths of lengths 3 and
   * 5: count 2, sum 8, maximum 5, and getResults prints an average of 4.
   */
  protected Path getPathFromResults (FindPathResults results)
  {
    if (results.hasPropertyViolation ())
    {
      Path toReturn = results.getPath ();
      pathCnt_++;
      int pathLength = toReturn.length ();
      if (pathLength > pathLengthMax_)
      {
        pathLengthMax_ = pathLength;
      }
      pathLengthSum_ = pathLengthSum_ + pathLength;

      return (toReturn);
    }
    return (null);
  }

  // Converts a Path into a Vector
  protected Vector pathToVector (Path path)
    throws LStarException
  {
    // The full path is printed only when verbose output is on at VERY_VERBOSE.
    if (verbose_ != null && verbose_level_ >= VERY_VERBOSE)
    {
      try
      {
        println ("\n\nPath is:", VERY_VERBOSE);
        path.print (new PrintOptions (true, true, false, false, true, true, true, true), verbose_);
      }
      catch (IOException e)
      {
        throw new LStarException (e);
      }
      catch (ArgumentException e)
      {
        throw new LStarException (e);
      }
    }

    // Keeps, in path order, the labels whose strings are in the assumption alphabet: nodes labeled
    // a, x, b with alphabet {a, b} give [a, b].
    Vector toReturn = new Vector ();
    {
      Enumeration pathNodes = path.getPathNodes ();
      while (pathNodes.hasMoreElements ())
      {
        PathNode pathNode = (PathNode)pathNodes.nextElement ();
        TfgNodeInterface tfgNode = pathNode.getTfgNode ();
        Label label = tfgNode.getLabel ();
        String name = label.toString ();
        if (assumption_alphabet_.contains (name))
        {
          toReturn.addElement (name);
        }
      }
    }
    {
      // A second walk over the nodes only logs them; println checks the level itself.
      Enumeration pathNodesEnum = path.getPathNodes ();
      while (pathNodesEnum.hasMoreElements ())
      {
        PathNode nextPathNode = (PathNode)pathNodesEnum.nextElement ();
        TfgNodeInterface nextTfgNode = nextPathNode.getTfgNode ();
        println ("\tTFG node " + nextTfgNode + " with label " + nextTfgNode.getLabel (),
                 VERY_VERBOSE);
      }
    }

    println ("", VERY_VERBOSE);
    println ("toReturn: " + toReturn, VERY_VERBOSE);
    return (toReturn);
  }

  /**
   * Builds a fresh analysis over copies of module 1's lists, adding the given constraint when it
   * is not null; a null constraint analyzes module 1 alone.
   */
  protected AbstractAnalysisProblem getModule1Analysis (Fsa constraint)
    throws LStarException
  {
    Vector properties = new Vector ();
    properties.addAll (module1_properties_);
    
    Vector constraints = new Vector ();
    constraints.addAll (module1_constraints_);
    if (constraint != null)
    {
      constraints.add (constraint);
    }
    Vector task_constraints = new Vector ();
    task_constraints.addAll (module1_task_constraints_);

    AnalysisProblem analysis = null;

    try
    {
      analysis = new AnalysisProblem (properties, constraints, task_constraints, module1_tfg_);
    }
    catch (AnalysisPrerequisiteException e)
    {
      throw new LStarException (e);
    }
    catch (AnalysisBuildException e)
    {
      throw new LStarException (e);
    }

    return ( (AbstractAnalysisProblem)analysis);
  }

  /**
   * The given property replaces module 2's own properties; module 2's constraints and task
   * constraints are copied unchanged.
   */
  protected AbstractAnalysisProblem getModule2Analysis (Property property)
    throws LStarException
  {
    if (property == null)
    {
      throw new LStarException ("Parameter property in getModule2Analysis cannot be null.");
    }

    Vector properties = new Vector ();
    properties.add (property);
    Vector constraints = new Vector ();
    constraints.addAll (module2_constraints_);
    Vector task_constraints = new Vector ();
    task_constraints.addAll (module2_task_constraints_);

    AnalysisProblem analysis = null;

    try
    {
      analysis = new AnalysisProblem (properties, constraints, task_constraints, module2_tfg_);
    }
    catch (AnalysisBuildException e)
    {
      throw new LStarException (e);
    }

    return ( (AbstractAnalysisProblem)analysis);
  }

  /**
   * Prints path statistics to standard output, with the average computed by integer division and
   * skipped when no path was found. It then builds statistics from both TFGs, the tuple counters,
   * a copy of the candidate sizes, the counters and the learner's sizes, and attaches them to
   * results_.
   */
  protected AnalysisResults getResults ()
  {
    System.out.println ("pathCnt: " + pathCnt_);
    if (pathCnt_ > 0)
    {
      System.out.println ("pathLengthAvg: " + pathLengthSum_ / pathCnt_);
      System.out.println ("pathLengthMax: " + pathLengthMax_);
    }
    LStarStatistics stats = new LStarStatistics (
        module1_tfg_.numberOfNodes (),
        module1_tfg_.numberOfEdges (),
        module1_tfg_.numberOfMIPEdges (),
        module2_tfg_.numberOfNodes(),
        module2_tfg_.numberOfEdges(),
        module2_tfg_.numberOfMIPEdges(),
        maximumTuples_,
        maximumNodeTuples_,
        sumNodeTuples_,
        new Vector (candidateSizes_),
        queries_,
        conjectures_,
        lstar_.getSSize (),
        lstar_.getASize (),
        lstar_.getESize (),
        clause1Results_,
        clause2Results_);

    results_.setStatistics (stats);
    return (results_);
  }

  /**
   * Throws when node tuples exceed the bound: with a bound of 1000, 1001 node tuples throw and
   * 1000 pass. Maximums and the sum are updated only when no exception is thrown.
   */
  protected void processResults (AnalysisResults results)
    throws LStarException
  {
    AnalysisStatistics stats = results.getStatistics ();
    long tuples = stats.numberOfTuples ();
    long nodetuples = stats.numberOfNodeTuples ();

    if (nodetuples > spaceBound_)
    {
      throw new SpaceBoundExceededException ("Space bound of " + spaceBound_ +
                                             " has been exceeded:  " +
                                             nodetuples);
    }

    if (tuples > maximumTuples_)
    {
      maximumTuples_ = tuples;
    }

    if (nodetuples > maximumNodeTuples_)
    {
      maximumNodeTuples_ = nodetuples;
    }

    sumNodeTuples_ += nodetuples;
  }

  public void setVerbose (Writer out, int level)
  {
    if (out == null)
    {
      verbose_ = null;
      verbose_level_ = NOT_VERBOSE;
    }
    else
    {
      // The PrintWriter flushes on every println, so log lines appear as they are written.
      verbose_ = new PrintWriter (out, true);
      verbose_level_ = level;
    }
  }

  public void setRootDirectory (String directory)
  {
    // A null directory restores the default root.
    if (directory == null)
    {
      directory = LStarConstants.ROOT_DIRECTORY_DEFAULT;
    }

    root_directory_ = directory;
  }

  public void setArtifactDirectory (String directory)
  {
    artifacts_directory_ = directory;
  }
  
  public void setRepositoryDirectory (String directory)
  {
    repository_directory_ = directory;
  }
  
  protected void makePersistent (Persistence per, String filename)
    throws LStarException
  {
    try
    {
      // The file path is root, repository directory and file name plus .per; for example r, rep
      // and candidate_1.fsa give r/rep/candidate_1.fsa.per when the separator is a slash.
      per.makePersistent (root_directory_ + FS + repository_directory_ + FS +
                          filename + ".per");
    }
    catch (IOException e)
    {
      throw new LStarException (e);
    }
    catch (PersistenceException e)
    {
      throw new LStarException (e);
    }
  }

  protected void makeVisualizable (Visualizable vis, String filename)
    throws LStarException
  {
    try
    {
      // The file extension comes from the object itself, appended to root, artifacts directory and
      // file name.
      vis.visualize (root_directory_ + FS + artifacts_directory_ + FS +
                     filename + vis.getVisExtension ());
    }
    catch (IOException e)
    {
      throw new LStarException (e);
    }
    catch (VisualizableException e)
    {
      throw new LStarException (e);
    }
  }
}
