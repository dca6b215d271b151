/*
 * Runs a symmetric assume-guarantee check in which two L* learners, one per module and each driven
 * by its own teacher, learn assumption automata that a subclass-defined side condition then
 * compares. A counterexample from the side condition is replayed against both teachers. If both
 * modules reject it, the property result becomes INCONCLUSIVE; otherwise the sequence is handed to
 * a teacher that accepted it, and that module's assumption is relearned. initialize must run
 * before verify, because verify reads spaceBound_, analysisProblem_ and results_, which initialize
 * sets. Subclasses supply the rule name and the side condition, and findAcceptingString gives a
 * breadth-first shortest accepting label sequence that such a check can use.
 */
package laser2.flavers.lstar;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.AnalysisStatistics;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.property.Property;
import laser2.flavers.verifier.SpaceBoundedVerifierInterface;
import laser2.flavers.verifier.VerifierInterface;
import laser2.fsa.Fsa;
import laser2.fsa.FsaState;
import laser2.fsa.FsaTransition;
import laser2.lstar.AbstractLStar;
import laser2.lstar.LStarException;
import laser2.lstar.LStarInterface;
import laser2.lstar.RivestSchapireLStar;
import laser2.util.Persistence;
import laser2.util.PersistenceException;
import laser2.util.Queue;
import laser2.util.Visualizable;
import laser2.util.VisualizableException;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.LongOption;

/**
 * Learns an assumption for each of two modules and checks them against
 * each other with a side condition to decide the given property.
 */
public abstract class AbstractSymmetricLStarVerifier implements VerifierInterface, SpaceBoundedVerifierInterface
{
    /** The system file separator. */
    public static final String FS = System.getProperty("file.separator");
    
    /** The analysis problem. */
    protected SymmetricLStarAnalysisProblem analysisProblem_;
    
    /** The space bound. */
    protected LongOption spaceBound_;

    /** The artifact directory. */
    private String artifacts_directory_ = null;

    /** The repository directory. */
    private String repository_directory_ = null;
    
    /** Verbose stream. */
    private PrintWriter verbose_ = null;

    /** Verbosity level for debugging output. */
    private int verbose_level_ = 0;
    
    /** The analysis arguments. */
    private Arguments arguments_;

    /** The analysis results. */
    private AnalysisResults results_;

    /** The first module's analysis problem. */
    protected SymmetricLStarAnalysisProblem module1Problem_;

    /** The second module's analysis problem. */
    protected SymmetricLStarAnalysisProblem module2Problem_;

    /** Get method for the arguments. */
    public Arguments getArguments()
    {
        // Takes the subclass's argument set and adds SpaceBound, whose default of Long.MAX_VALUE
        // leaves exploration effectively unbounded unless the caller sets it.
        Arguments arguments = getLStarImplementationArguments();

        LongOption spaceBound = new LongOption("SpaceBound", Long.MAX_VALUE, false,
                        "Sets the maximum number of node-tuples that will be explored.");
        arguments.putArgument(spaceBound);
        
        return arguments;
    }
    
    /** Initialize the verifier with the given analysis problem and arguments. */
    public void initialize(AbstractAnalysisProblem analysisProblem,
                        Arguments arguments) throws AnalysisException
    {
        // Builds a fresh argument set with its defaults, then copies in and checks the caller's
        // values; any ArgumentException is rethrown as an AnalysisException.
        arguments_ = getArguments();
        try
        {
            arguments_.initialize(arguments);
            arguments_.check();
        }
        catch (ArgumentException e)
        {
            throw new AnalysisException(e);
        }
        // The cast holds because getArguments always registers a LongOption under this name.
        spaceBound_ = (LongOption)arguments_.getArgument("SpaceBound");
        
        if (!(analysisProblem instanceof SymmetricLStarAnalysisProblem))
            throw new AnalysisException("Analysis problem for SymmetricLStarVerifier must have type SymmetricLStarAnalysisProblem");
        analysisProblem_ = (SymmetricLStarAnalysisProblem)analysisProblem;

        // Exactly one property is required, because computeResult only ever writes to
        // results_.getResult(0).
        if (analysisProblem_.getProperties().length != 1)
            throw new AnalysisException("Must have exactly 1 property.  " +
                                        analysisProblem_.getProperties().length + " were given.");
         
        //Create new result
        results_ = new AnalysisResults(Property.getPropertyNames(analysisProblem_.getProperties()));
    }
    
    /**
     * Verify the property.
     */
    public AnalysisResults verify() throws AnalysisException
    {
        // The same space bound is given to both teachers, so each module's exploration is limited
        // separately, not jointly.
        long spaceBound = spaceBound_.getLongValue();

        println("Using " + getRuleName(), 1);        
        
        try
        {
            // The module problems are fetched again on every verify call and cleared in the
            // finally block, so no module state carries over from one run to the next.
            module1Problem_ = analysisProblem_.getModule1AnalysisProblem();
            module2Problem_ = analysisProblem_.getModule2AnalysisProblem();
        }
        catch (LStarException e)
        {
            throw new AnalysisException(e);
        }
        
        // The module problems get the verbose stream only at level 1 or above, while the teachers
        // below get it whenever a stream is set.
        if (verbose_level_ >= 1)
        {
            module1Problem_.setVerbose(verbose_);
	    module2Problem_.setVerbose(verbose_);
        }
	
	// Directories are forwarded only when set, so a null here leaves whatever the module problems
	// already hold.
	if (artifacts_directory_ != null)
	{
	    module1Problem_.setArtifactDirectory(artifacts_directory_);
	    module2Problem_.setArtifactDirectory(artifacts_directory_);
	}
	
	if (repository_directory_ != null)
	{
	    module1Problem_.setRepositoryDirectory(repository_directory_);
	    module2Problem_.setRepositoryDirectory(repository_directory_);
	}

	// Both teachers share the space bound but get distinct prefix strings, one per module.
	SymmetricLStarMinimallyAdequateTeacher teacher1 =
		new SymmetricLStarMinimallyAdequateTeacher(module1Problem_,
						spaceBound, "module1_");
        
	SymmetricLStarMinimallyAdequateTeacher teacher2 =
		new SymmetricLStarMinimallyAdequateTeacher(module2Problem_,
						spaceBound, "module2_");
	
	if (verbose_ != null)
	{
	    teacher1.setVerbose(verbose_, verbose_level_);
	    teacher2.setVerbose(verbose_, verbose_level_);
	}
	
	if (artifacts_directory_ != null)
	{
	    teacher1.setArtifactDirectory(artifacts_directory_);
	    teacher2.setArtifactDirectory(artifacts_directory_);
	}

	if (repository_directory_ != null)
	{
	    teacher1.setRepositoryDirectory(repository_directory_);
	    teacher2.setRepositoryDirectory(repository_directory_);
	}
        
        // If the space bound is exceeded, the exception is swallowed and the property result stays
        // as initialize created it, while statistics are still recorded in the finally block.
        try
        {
            computeResult(teacher1, teacher2);
        }
        catch (SpaceBoundExceededException sbee)
        {
            //Do nothing, results never updated
        }
        catch (LStarException e)
        {
            throw new AnalysisException(e);
        }
        finally
        {
            // Statistics are gathered from both teachers even when computeResult throws, so
            // partial runs still report their counts.
            results_.setStatistics(getStatistics(teacher1, teacher2));
            module1Problem_ = null;
            module2Problem_ = null;
        }
        
        return results_;
    }
    
    /** Compute the result. */
    private void computeResult(SymmetricLStarMinimallyAdequateTeacher teacher1,
                                SymmetricLStarMinimallyAdequateTeacher teacher2) throws AnalysisException, LStarException
    {
        Fsa assumption1 = null;
        Fsa assumption2 = null;
        List intersection = null;
        List sequence;
        boolean in1;
        boolean in2;
        
        // Both learners are built from the same parsed arguments_, so they are configured
        // identically.
        LStarInterface lstar1 = getLStarImplementation(teacher1, arguments_);
        LStarInterface lstar2 = getLStarImplementation(teacher2, arguments_);

        // Each pass relearns only an assumption that is null. After a counterexample, only the
        // module whose teacher received the sequence is learned again, and the other keeps its
        // automaton.
        while (true)
        {
            if (assumption1 == null)
            {
		println("Learning A1", 1);
                assumption1 = (Fsa)lstar1.learnFSA();
            }
            
            if (assumption2 == null)
            {
		println("Learning A2", 1);
                assumption2 = (Fsa)lstar2.learnFSA();
            }

            try
            {
		// Both automata are always rendered into strings, but the text is printed only at
		// verbosity level 2 or higher.
		println("FSA1:", 2);
		StringWriter vis = new StringWriter();
		assumption1.visualize(vis);
		println(vis.toString(), 2);
		println("FSA2:", 2);
		vis = new StringWriter();
                assumption2.visualize(vis);
		println(vis.toString(), 2);
            }
            catch(IOException e)
            {
                throw new AnalysisException(e);
            }
            catch(VisualizableException e)
            {
            	throw new AnalysisException(e);
        	}
		
	    println("Checking Side Condition", 1);
            intersection = checkSideCondition(assumption1, assumption2);
            
            // A null intersection means the side condition holds for the current assumptions,
            // which ends the loop with CONCLUSIVE.
            if (intersection == null)
            {
                AnalysisResult result = results_.getResult(0);
                result.setResult(PropertyResult.CONCLUSIVE);
                break;
            }
            else
            {
                //Determine which modules the sequence violates
                sequence = new ArrayList(intersection.size());
                // The labels are turned into strings because the teachers' query method takes the
                // sequence in that form.
                for (Iterator i = intersection.iterator(); i.hasNext();)
                    sequence.add(((Label)i.next()).toString());
                // The query result is negated, so in1 or in2 is true when that module rejects the
                // sequence.
                in1 = !teacher1.query(sequence);
                in2 = !teacher2.query(sequence);

                println("Sequence is:  " + AbstractLStar.sequenceToString(sequence), 2);
		println("Violates M1:  " + in1, 2);
		println("Violates M2:  " + in2, 2);
                
                // Only when both modules reject the sequence does the loop stop with INCONCLUSIVE.
                if (in1 && in2)
                {
                    AnalysisResult result = results_.getResult(0);
                    result.setResult(PropertyResult.INCONCLUSIVE);
                    break;
                }
                else if (!in1)
                {
                    // When both modules accept the sequence, only module 1 is refined in this
                    // pass, because this branch is tested first. Module 2 is refined in a later
                    // pass only if the side condition again yields a sequence that module 1
                    // rejects.
                    teacher1.setSequenceToReturn(sequence);
                    assumption1 = null;
                }
                else if (!in2)
                {
                    teacher2.setSequenceToReturn(sequence);
                    assumption2 = null;
                }
                else
                {
                    throw new AnalysisException("Sequence in intersection does not violate " +
                                                "module 1 or module 2.  Hmmm.");
                }
            }
        }
	
        // On normal exit both assumptions are non-null, so each final automaton is written
        // wherever its directory is set.
        if (assumption1 != null && artifacts_directory_ != null)
        {
            makeVisualizable (assumption1, "final_assumption1");
        }
        if (assumption1 != null && repository_directory_ != null)
        {
            makePersistent(assumption1, "final_assumption1");
        }
        if (assumption2 != null && artifacts_directory_ != null)
        {
            makeVisualizable (assumption2, "final_assumption2");
        }
        if (assumption2 != null && repository_directory_ != null)
        {
            makePersistent(assumption2, "final_assumption2");
        }
    }
    
    /** Sets the artifact directory.
      * @param directory The artifact directory. 
      */
    public void setArtifactDirectory(String directory)
    {
        artifacts_directory_ = directory;
    }

    /** Sets the repository directory.
      * @param directory The repository directory. 
      */
    public void setRepositoryDirectory(String directory)
    {
        repository_directory_ = directory;
    }
    
    /**
     * Wraps the writer in an auto-flushing PrintWriter, so messages appear at once. A message of
     * level n is printed only when a stream is set and n is at most verbose_level_; for example, a
     * level-2 message is dropped at level 1.
     */
    public void setVerbose(Writer out, int level) { verbose_ = new PrintWriter(out, true); verbose_level_ = level; }
    public void println(String s, int level) { if (verbose_ != null && level <= verbose_level_) verbose_.println(s); }
    public void print(String s, int level)   { if (verbose_ != null && level <= verbose_level_) verbose_.print(s); }

    /** Get an L* implementation. */
    protected LStarInterface getLStarImplementation(LStarMinimallyAdequateTeacher teacher,
                                                    Arguments arguments) throws LStarException
    {
        // The default learner is RivestSchapireLStar, and the arguments parameter is not read
        // here.
        RivestSchapireLStar lstar = new RivestSchapireLStar();
        lstar.initialize(teacher);
        return lstar;
    }
    
    /** Returns the arguments associated with the LStar implementation being used. */
    protected Arguments getLStarImplementationArguments()
        { return new Arguments(); }

    /** Return a shortest accepting sequence of the automaton. */
    protected List findAcceptingString(Fsa fsa)
    {
        // Breadth-first search from the start state. prev, indexed by state ID, holds the
        // transition through which each state was first reached, which requires every state ID to
        // be below numberOfStates().
        BitSet visited = new BitSet(fsa.numberOfStates());
        Queue worklist = new Queue(fsa.numberOfStates());
        Vector prev = new Vector(fsa.numberOfStates());
        Vector vec = null;
        prev.setSize(fsa.numberOfStates());
        FsaState state;
        FsaTransition trans;
        FsaState next;
        FsaTransition tran;

        state = (FsaState)fsa.getStartState();
        
        // An accepting start state yields the empty sequence at once.
        if (state.isAccept())
            return (new Vector(0));
        
        visited.set(state.getID());
        worklist.enqueue(state);

        while(!worklist.isEmpty())
        {
            state = (FsaState)worklist.dequeue();
            
            for (Enumeration e = state.getNextTransitions(); e.hasMoreElements(); )
            {
                trans = (FsaTransition)e.nextElement();
                next = (FsaState)trans.getTo();
                
                // A state is skipped once visited, so prev keeps its first and therefore shortest
                // incoming transition.
                if (visited.get(next.getID()))
                    continue;

                //Set prev(next) to trans
                prev.setElementAt(trans, next.getID());
                
                // Acceptance is tested when a state is discovered rather than when it is dequeued,
                // so the search returns at the first accepting state reached, with the fewest
                // transitions.
                if (next.isAccept())
                {
                    //Construct the accepting sequence
                    vec = new Vector(fsa.numberOfStates());
                    // Walks prev back to the start state, whose entry stays null because the start
                    // state is marked visited before the loop. For s0 -a-> s1 -b-> s2 with s2
                    // accepting, vec holds [b, a], and the reversal below returns the labels [a,
                    // b].
                    tran = trans;
                    while (tran != null)
                    {
                        vec.add(tran);
                        tran = (FsaTransition)prev.elementAt(((FsaState)tran.getFrom()).getID());
                    }
                    Vector toReturn = new Vector(vec.size());
                    for (int i = vec.size() - 1; i >= 0; i--)
                    {
                        tran = (FsaTransition)vec.elementAt(i);
                        toReturn.add(tran.getLabel());
                    }
                    return (toReturn);
                }
                
                visited.set(next.getID());
                worklist.enqueue(next);
            }
        }
        // Null means no accepting state is reachable, so the automaton accepts no sequence.
        return (null);
    }
    
    /** Make an object persistent in the repository. */
    protected void makePersistent(Persistence per, String filename)
				throws AnalysisException
    {
	try
	{
	    // Here the path is built from the repository directory alone, with no root prefix.
	    per.makePersistent(repository_directory_ + FS + filename + ".per");
	}
	catch (IOException ioe)
	{ throw new AnalysisException(ioe); }
	catch (PersistenceException pe)
	{ throw new AnalysisException(pe); }
    }

    /** Visualize an object as an artifact. */
    protected void makeVisualizable(Visualizable vis, String filename)
				throws AnalysisException
    {
	try
	{
	    // The file extension comes from the visualized object, so each object type chooses its own
	    // artifact format.
	    vis.visualize(artifacts_directory_ + FS + filename + vis.getVisExtension());
	}
	catch (IOException ioe)
	{ throw new AnalysisException(ioe); }
	catch (VisualizableException ve)
	{ throw new AnalysisException(ve); }
    }
    
    /** Return the analysis statistics. */
    protected AnalysisStatistics getStatistics(SymmetricLStarMinimallyAdequateTeacher teacher1,
                                                SymmetricLStarMinimallyAdequateTeacher teacher2)
    {
        // Each teacher must report LStarStatistics, or the casts fail. Both sets are combined with
        // each teacher's clause-1 results.
        LStarStatistics stats1 = (LStarStatistics)teacher1.getResults().getStatistics();
        LStarStatistics stats2 = (LStarStatistics)teacher2.getResults().getStatistics();
        return (new SymmetricLStarStatistics(stats1,
                                            stats2,
                                            ((LStarStatistics)teacher1.getResults().getStatistics()).getClause1Results(),
                                            ((LStarStatistics)teacher2.getResults().getStatistics()).getClause1Results()));
    }
    
    /** Get the rule name. */
    protected abstract String getRuleName();
    
    /**
     * See if the side condition is satisfied by the two assumptions.
     * @param assumption1 The assumption learned for the first module.
     * @param assumption2 The assumption learned for the second module.
     * @return Null if the side condition is satisfied.  Otherwise, a
     * sequence of labels that shows the side condition is not met.
     * @exception AnalysisException from Analysis.
     */
     public abstract List checkSideCondition(Fsa assumption1,
					    Fsa assumption2) throws AnalysisException, SpaceBoundExceededException;
}
