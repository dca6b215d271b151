package laser2.flavers.verifier.genericverifier;

import java.util.Stack;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.Path;
import laser2.flavers.findpath.genericfindpath.GenericFindPath;
import laser2.flavers.findpath.genericfindpath.QueueingMethodInterface;
import laser2.flavers.verifier.SpaceBoundedVerifierInterface;
import laser2.flavers.verifier.VerifierInterface;
import laser2.flavers.verifier.VerifierPrerequisiteChecker;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;
import laser2.util.argument.LongOption;

/**
* Implements a generic verifier that determines all verification issues.
* <p>
*/
public class GenericVerifier implements 
	FindPathInterface, 
	SpaceBoundedVerifierInterface, 
	VerifierInterface 
{
	/**
	* The name of the argument to turn on and off immediate termination.
	*/
	public static final String IMMEDIATE_TERMINATION_NAME = "immediate";
	
	/** 
	* The analysis problem
	* <br><b>invariant:</b> there is a valid analysis problem.
	*/
	private AbstractAnalysisProblem analysisProblem_;

	/** 
	* The generic find path instance.
	* <br><b>invariant:</b> there is a valid generic find path instance.
	*/
	private GenericFindPath solver;
	
	/** 
	* Holds previous results.
	* <br><b>invariant:</b> there is a valid stack.
	*/
	private Stack results;
	
	/** 
	* Determines whether to terminate immediately if all properties violate.
	* <br><b>invariant:</b> true if immediate termination, false otherwise.
	*/
	private boolean immediateTermination;
	
	/** 
	* Determines whether the class has been initialized.
	* <br><b>invariant:</b> true if initialized, false otherwise.
	*/
	private boolean initialized;
	
	/** 
	* The constructor.
	* @param queueingMethod - the queueing method for the GenericFindPath.
	*/
	public GenericVerifier(QueueingMethodInterface queueingMethod)
	{
		solver = new GenericFindPath(queueingMethod);
		// Results are kept last in, first out: getNextPath hands back the newest stored result
		// before asking the solver again.
		results = new Stack();
		
		// verify refuses to run until initialize has completed without throwing.
		initialized = false;
	}
	
	/**
	* Returns the arguments for this class.
	* @return the arguments.
	*/
	public Arguments getArguments()
	{
		// The solver's own options are extended here, so one Arguments set covers both the solver
		// and this class.
		Arguments arguments = solver.getArguments();
		
		// Create the arguments for this class
		BooleanOption immediateOption = new BooleanOption(
			IMMEDIATE_TERMINATION_NAME,
			true, "Terminate if all properties violate regardless of whether the complete node-tuple space has been searched");
		arguments.putArgument(immediateOption);
		
		// Put in the space bound
		LongOption spaceBound = new LongOption(
			"SpaceBound", 
			Long.MAX_VALUE,
			false,
			"Sets the maximum number of node-tuples that will be explored.");
		arguments.putArgument(spaceBound);

		return arguments;
	}
	
	/**
	* Initializes
	* @param problem - the problem to be analyzed.
	* @param args - the user specified arguments
	* @throws FindPathException on an error during initialization.
	*/
	public void initialize(AbstractAnalysisProblem problem, Arguments args) 
		throws FindPathException
	{		
		// Remember the analysis problem
		analysisProblem_ = problem;
		
		// Work out if the algorithm can be applied.
		try
		{
			// Create then check prerequisites
			VerifierPrerequisiteChecker preChecker = new VerifierPrerequisiteChecker();
			// Prerequisites are checked before the solver is set up, so an unsuitable problem
			// fails without initializing the solver. The failure is rewrapped so callers see only
			// FindPathException.
			preChecker.checkPrerequisites(analysisProblem_);
		}
		catch (AnalysisPrerequisiteException ape)
		{
			throw new FindPathException(ape);
		}

		// Initialize the path finding
		solver.initialize(problem, args);

		// Initialize our arguments
		// Initialize the arguments and over-ride the FindPath defaults.
		Arguments myArgs = getArguments();
		// These arguments are read from the same args the solver was initialized with. An
		// ArgumentException is rewrapped as FindPathException.
		try
		{
			myArgs.initialize(args);
			myArgs.check();
		}
		catch(ArgumentException ae)
		{
			throw new FindPathException(ae);
		}
		
		// Set the immediate termination
		BooleanOption immediateOption =
			(BooleanOption)myArgs.getArgument(IMMEDIATE_TERMINATION_NAME);
		immediateTermination = immediateOption.getBooleanValue();

		// Set last, so a first call that throws leaves verify refusing to run.
		initialized = true;
	}
	
	/**
	* Returns whether all the properties violate.
	* @param results - the results to check
	* @return true if all the properties violate, false otherwise.
	*/
	private boolean allPropertiesViolate(FindPathResults results)
	{
		for(int i=0; i<results.length(); i++)
		{
			if (results.getResult(i).getResult() != PropertyResult.INCONCLUSIVE)
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	* Verifies all the specifications.
	* @return the results of verification.
	* @throws AnalysisException on error during analysis.
	*/
	public synchronized AnalysisResults verify() throws AnalysisException
	{
		if (!initialized)
		{
			throw new AnalysisException("Initialize has not been called.");
		}
		
		// Keep getting the fully determined results
		FindPathResults nextResult;
		// Every result, including the final one, is pushed. The loop ends at NO_PATH, or earlier
		// when immediate termination is on and allPropertiesViolate holds for the latest result.
		// With immediate termination off it always runs to NO_PATH. getNextPath then pops the last
		// pushed result. Earlier results stay on the stack and come back newest first on later
		// calls.
		do
		{
			nextResult = solver.getNextPath();
			results.push(nextResult);
		}
		while(!(allPropertiesViolate(nextResult) && immediateTermination)
			&&  nextResult.getPath() != Path.NO_PATH);
		
		// Return the most recent result, it should either be NO_PATH or a 
		// match for one of the properties.
		return getNextPath();
	}

	/**
	* Returns the next path on which a property violates or Path.NO_PATH.
	* @return the next path on which a property violates.
	* @throws FindPathException on error finding a path, this will encapsulate
	*	all errors.
	*/
	public synchronized FindPathResults getNextPath() throws FindPathException
	{
		FindPathResults toReturn;
		
		// Results stored by verify are drained newest first before the solver is asked for more.
		if (results.isEmpty())
		{
			toReturn = solver.getNextPath();
		}
		else
		{
			toReturn = (FindPathResults)results.pop();
		}

		return toReturn;
	}
}
