package laser2.flavers.analysis;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import laser2.flavers.statepropagation.StatePropagationPush;
import laser2.flavers.verifier.VerifierInterface;

/**
 * Minimizes constraints.
 * 
 * Uses verifier to find a minimal set of constraints on an analysis problem
 * spec which result in the property passing.
 * 
 * 
 */
public abstract class AbstractMinimizeConstraints
{
    // --- Private Fields

    /**
     * The helper class used by the minimizer to create analysis problems
     * and specs.
     */
    private MinimizeConstraintsHelperInterface helper_;

    /**
     * If true, will print verbose messages.
     */
    private boolean verbose_;

    /**
     * The verifier used.
     */
    private VerifierInterface verifier_;

    /**
     * The verifier calls to do minimization.
     */
    private int verifierCalls_;

    // --- Constructor ---

    // default constructor.

    // --- Public Methods Accessible to Subclasses

    /**
     * Given a certain helper and analysis problem spec, find a minimal set of
     * constraints on which the property still holds.
     * 
     * Uses the StatePropagationPush verifier by default.
     * 
     * @param helper The helper to set for the minimization algorithm to use.
     * @param spec   The specification from the helper from which all
     *               constraints are removed in attempts to find a minimal set.
     * @param verbose To be verbose or not.
     * @return The set of criterion sets that if they exist, make the property
     *         hold in the spec.
     * @exception AnalysisException When something, such as a building the
     *            analysis problem or verifying it, goes wrong.
     */
    public List minimize
    (MinimizeConstraintsHelperInterface helper, AbstractAnalysisProblemSpec spec, boolean verbose)
        throws AnalysisException
    {
        return minimize(helper, new StatePropagationPush(), spec, verbose);
    }

    /**
     * Given a certain helper, the verifier to use to check if the property
     * holds, and an analysis problem spec, find a minimal set of
     * criterion sets on which the property still holds.
     * 
     * @param helper The helper to set for the minimalization algorithm to use.
     * @param spec   The specification from the helper from which all
     *               constraints are removed in attempts to find a minimal set.
     * @param verifier The verifier that is used to determine, for a given set
     *                 of constraints, whether the property holds in the
     *                 problem with those constraints.
     * @param verbose To be verbose or not.
     * @return The set of criterion sets that if they exist, make the property
     *         hold in the spec.
     * @exception AnalysisException When something, such as a building the
     *            analysis problem or verifying it, goes wrong.
     */
    public List minimize
    (MinimizeConstraintsHelperInterface helper, VerifierInterface verifier,
     AbstractAnalysisProblemSpec spec, boolean verbose)
        throws AnalysisException
    {
        // Store the arguments.
        helper_ = helper;
        // The same verifier instance is reinitialized for every getResults call.
        verifier_ = verifier;
        verbose_ = verbose;
        
        // The helper must be initialized before it is asked for the constraints.
        helper_.initialize(spec);
        
        // The counter restarts on each minimize call. The full-set check below counts as the first
        // call.
        verifierCalls_ = 0;

        Set allConstraints = helper_.getAllConstraints();
        
        // Check whether satisfies
        AnalysisResults initialResults = getResults(allConstraints);
        // Minimizing only makes sense when the full constraint set already gives conclusive
        // results for every property.
        if (!initialResults.allConclusive())
        {
            throw new AnalysisException("All properties must hold");
        }
        
        // With no constraints there is nothing to remove, so the only answer is the problem built
        // from the empty set.
        if (allConstraints.size() == 0)
        {
            if (verbose)
            {
                System.out.println("The initial constraint set is empty " +
                                   "and the property holds.");
            }
            
            return Collections.singletonList(helper_.getAnalysisProblem(allConstraints));
        }

        // Call the actual implementation
        List toReturn = run_minimizer(Collections.unmodifiableSet(allConstraints)
                                      , verbose);

        // The count covers the initial check plus every getResults call made by the subclass.
        if (verbose)
        {
            System.out.println("Needed " + verifierCalls_ + " calls to the" +
                               " verifier to find a minimal set.");
        }

        return toReturn;
    }

    /**
     * The implementation of the minimizer.  Actually solves the minimization
     * problem. See subclasses for more specific details.
     * 
     * @param initialConstraints The initial set of constraint spec's that
     *      define the whole problem, that satisfies the property from which
     *      we need to find a minimal set.
     * @param verbose To be verbose or not.
     * @return The set of criterion sets that if they exist, make the property
     *         hold in the spec.
     * @exception AnalysisException When something, such as a building the
     *            analysis problem or verifying it, goes wrong.
     */
    public abstract List run_minimizer
    (Set initialConstraints, boolean verbose)
        throws AnalysisException;


    /**
     * Gets the analysis problem based on the abstract spec and constraints.
     * 
     * @param constraints Constraints to build the problem based on.
     * @return The analysis problem.
     * @exception AnalysisException If anything goes wrong.
     */
    public AbstractAnalysisProblem getAnalysisProblem(Set constraints)
	throws AnalysisException
    {
	return helper_.getAnalysisProblem(constraints);
    }

    /**
     * Verifies the analysis problem built from the given constraints and
     * counts the call.
     * 
     * @param constraints Constraints to build the problem based on.
     * @return The results of the verification.
     * @exception AnalysisException If anything goes wrong.
     */
    public AnalysisResults getResults(Set constraints)
        throws AnalysisException
    {
	// Counted before the problem is built, so a call that fails while building still counts.
	verifierCalls_++;
        AbstractAnalysisProblem problem = getAnalysisProblem(constraints);
        
        if (verbose_)
        {
            System.out.println("\n\n---------------------------------");
            System.out.println("Problem is:");
            System.out.println(problem.toString());
            
            System.out.println("Started at " + (new Date()).toString());            
        }
        // The verifier is reinitialized with its own current arguments, so its settings carry
        // across calls.
        verifier_.initialize(problem, verifier_.getArguments());
        
        AnalysisResults results = verifier_.verify();
        
        // Analysis information is cleared after each verification so it does not carry into the
        // next call. This step is skipped if verify throws.
        problem.getTfg().clearAnalysisInformation();
        
        if (verbose_)
        {
            System.out.println("All conclusive:  "
				+ results.allConclusive());
            System.out.println("---------------------------------\n\n");                        
        }

        return results;
    }

};
