package laser2.flavers.lstar;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.verifier.SpaceBoundedVerifierInterface;
import laser2.flavers.verifier.VerifierInterface;
import laser2.fsa.Fsa;
import laser2.lstar.LStarException;
import laser2.lstar.LStarInterface;
import laser2.util.Persistence;
import laser2.util.PersistenceException;
import laser2.util.Visualizable;
import laser2.util.VisualizableException;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.LongOption;

/**
 * Provides a verifier that uses LStar to construct an assumption automaton.
 * The arguments of the LStar implementation are supplied by
 * getLStarImplementationArguments and used for the construction of the
 * LStar implementation in the getLStarImplementation method.
 */
public abstract class AbstractLStarVerifier implements VerifierInterface, SpaceBoundedVerifierInterface
{
    /** The system file separator. */
    public static final String FS = System.getProperty("file.separator");
    
    /** The name of the LStar verifier. */
    public static final String LSTAR = "lstar";
    
    /** The analysis problem. */
    private LStarAnalysisProblem analysisProblem_;
    
    /** The space bound. */
    private LongOption spaceBound_;

    /** The root directory. */
    private String root_directory_ = LStarConstants.ROOT_DIRECTORY_DEFAULT;

    /** The artifacts directory. */
    private String artifacts_directory_ = null;

    /** The repository directory. */
    private String repository_directory_ = null;
    
    /** Verbose stream. */
    private PrintWriter verbose_  = null;
    
    /** Verbosity level for debugging output. */
    private int verbose_level_ = 0;
    
    /** The analysis arguments. */
    private Arguments arguments_;
    
    /** Create an LStarMinimallyAdequateTeacher to use for this project. */
    protected LStarMinimallyAdequateTeacher createLStarMinimallyAdequateTeacher(LStarAnalysisProblem analysisProblem,
                                long spaceBound)
        { return new LStarMinimallyAdequateTeacher(analysisProblem, spaceBound); }
    
    /** Returns the arguments for this verifier. */
    public Arguments getArguments()
    {
        // The SpaceBound option is added to whatever the L* implementation declares, so an
        // implementation argument of the same name would be replaced by this one.
        Arguments arguments = getLStarImplementationArguments();

        // The default of Long.MAX_VALUE leaves the number of explored node-tuples effectively
        // unbounded unless the option is given.
        LongOption spaceBound = new LongOption("SpaceBound", Long.MAX_VALUE, false,
                        "Sets the maximum number of node-tuples that will be explored.");
        arguments.putArgument(spaceBound);
        
        return arguments;
    }
    
    /** Initialize the verifier with the given analysis problem and arguments. */
    public void initialize(AbstractAnalysisProblem analysisProblem,
                        Arguments arguments) throws AnalysisException
    {
        // A fresh argument set is built on every call, so values from an earlier initialize do not
        // carry over.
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
        // This cast holds because getArguments always registers SpaceBound as a LongOption.
        spaceBound_ = (LongOption)arguments_.getArgument("SpaceBound");
        
        // Arguments are parsed before the problem type is checked, so a bad argument is reported
        // ahead of a wrong problem type.
        if (!(analysisProblem instanceof LStarAnalysisProblem))
            throw new AnalysisException("Analysis problem for LStarVerifier must have type LStarAnalysisProblem");
        analysisProblem_ = (LStarAnalysisProblem)analysisProblem;
    }
    
    /**
     * Learns an assumption for the analysis problem and stores it.
     * 
     * @return The results of the verification.
     */
    public AnalysisResults verify() throws AnalysisException
    {
        long spaceBound = spaceBound_.getLongValue();
        
        // Problem output starts at level 1, while the teacher gets the stream at any level and
        // filters by level itself.
        if (verbose_level_ >= 1)
            analysisProblem_.setVerbose(verbose_);

	// The directories are passed on before initialize, since initialize may already write under
	// them.
	analysisProblem_.setRootDirectory(root_directory_);
	analysisProblem_.setArtifactDirectory(artifacts_directory_);
	analysisProblem_.setRepositoryDirectory(repository_directory_);
        
        try
        {
            analysisProblem_.initialize();
        }
        catch(LStarException lste)
        {
            throw new AnalysisException(lste);
        }
		
	LStarMinimallyAdequateTeacher teacher = createLStarMinimallyAdequateTeacher(analysisProblem_, spaceBound);
	if (verbose_ != null)
	    teacher.setVerbose(verbose_, verbose_level_);
        
	teacher.setRootDirectory(root_directory_);
	teacher.setArtifactDirectory(artifacts_directory_);
	teacher.setRepositoryDirectory(repository_directory_);
	
        Fsa assumption = null;
        try
        {
	    // The implementation is built from arguments_, so initialize must run first or the
	    // arguments are null.
	    LStarInterface lstar = getLStarImplementation(teacher, arguments_);
	    assumption = (Fsa)lstar.learnFSA();
            assumption.setName("final_assumption");
        }
        catch (SpaceBoundExceededException sbee)
        { }
        catch (LStarException e)
        {
            throw new AnalysisException(e);
        }
        
        if (assumption != null && artifacts_directory_ != null)
        {
            makeVisualizable (assumption, assumption.getName());
        }
        // With a repository the assumption goes to root/repository/final_assumption.per. Without
        // one it goes straight under the root directory, so a learned assumption is always saved.
        if (assumption != null && repository_directory_ != null)
        {
            makePersistent(assumption, assumption.getName());
        }
        else if (assumption != null)
        {
            try
            {
		assumption.makePersistent(root_directory_ + FS + assumption.getName() + ".per");
            }
            catch (IOException ioe)
            { throw new AnalysisException(ioe); }
            catch (PersistenceException pe)
            { throw new AnalysisException(pe); }
        }
        
        // The outcome comes from the teacher, which answered the queries, and not from the learned
        // automaton.
        return teacher.getResults();
    }

    /** Return an implementation of LStar. */
    protected abstract LStarInterface getLStarImplementation(LStarMinimallyAdequateTeacher teacher,
                                                Arguments arguments) throws LStarException;

    /** Returns the arguments associated with the LStar implementation being used. */
    protected abstract Arguments getLStarImplementationArguments();
    
    /** Sets the root directory.
      * @param directory The root directory. 
      */
    public void setRootDirectory(String directory)
    {
        // Null restores the default, so root_directory_ is never null when paths are built.
        if (directory == null)
	    directory = LStarConstants.ROOT_DIRECTORY_DEFAULT;
        root_directory_ = directory;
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
      * Make an object persistent in the repository.
      * @param per The object to be persistent.
      * @param filename The name of the file in the repository.
      */
    protected void makePersistent(Persistence per, String filename)
				throws AnalysisException
    {
	try
	{
	    // Example: root "r", repository "rep" and name "a" give r/rep/a.per using the platform
	    // separator.
	    per.makePersistent(root_directory_ + FS + repository_directory_ + FS + filename + ".per");
	}
	catch (IOException ioe)
	{ throw new AnalysisException(ioe); }
	catch (PersistenceException pe)
	{ throw new AnalysisException(pe); }
    }

    /**
      * Visualize an object as an artifact.
      * @param vis The object to be visualized.
      * @param filename The name of the file for the artifact.
      */
    protected void makeVisualizable(Visualizable vis, String filename)
				throws AnalysisException
    {
	try
	{
	    vis.visualize(root_directory_ + FS + artifacts_directory_ +
				FS + filename + vis.getVisExtension());
	}
	catch (IOException ioe)
	{ throw new AnalysisException(ioe); }
	catch (VisualizableException ve)
	{ throw new AnalysisException(ve); }
    }
    
    /**
     * Autoflush is on, so each println reaches the writer at once. Messages print only when their
     * level is at most the configured level.
     */
    public void setVerbose(Writer out, int level) { verbose_ = new PrintWriter(out, true); verbose_level_ = level; }
    public void println(String s, int level) { if (verbose_ != null && level <= verbose_level_) verbose_.println(s); }
    public void print(String s, int level)   { if (verbose_ != null && level <= verbose_level_) verbose_.print(s); }

}
