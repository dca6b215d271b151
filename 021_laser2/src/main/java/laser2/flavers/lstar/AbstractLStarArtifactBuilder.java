package laser2.flavers.lstar;

import java.io.Writer;
import java.util.List;
import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.lstar.commandline.LStarTestCaseParserStrategy;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.verifier.VerifierInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.lstar.LStarException;

/**
 * Supplies everything an L* analysis over two modules needs: each module's TFG and constraints,
 * the assumption alphabet, the path and verifier algorithms, the directories and the verbose
 * stream. The overload that also takes learner argument strings passes one string to the strategy
 * that builds each module's learner.
 */
public abstract class AbstractLStarArtifactBuilder
{
    /**
     * Initialize the builder with a problem specification and the
     * interface alphabets of both modules.
     * @param spec The analysis problem specification.
     * @param interfaceAlphabet1 The interface alphabet for the first
     * module.
     * @param interfaceAlphabet2 The interface alphabet for the second
     * module.
     * @exception LStarException if initialization fails.
     */
    public abstract void initialize(
	AbstractAnalysisProblemSpec spec,
	Set interfaceAlphabet1,
	Set interfaceAlphabet2) throws LStarException;

    /**
     * Initialize the builder with a problem specification, the
     * interface alphabets of both modules and the learner arguments.
     * @param spec The analysis problem specification.
     * @param interfaceAlphabet1 The interface alphabet for the first
     * module.
     * @param interfaceAlphabet2 The interface alphabet for the second
     * module.
     * @param learner1ArgumentString The argument string for the strategy
     * used to construct the learner for module 1.
     * @param learner2ArgumentString The argument string for the strategy
     * used to construct the learner for module 2.
     * @exception LStarException if initialization fails.
     */
    public abstract void initialize(
	AbstractAnalysisProblemSpec spec,
	Set interfaceAlphabet1,
	Set interfaceAlphabet2,
	String learner1ArgumentString,
	String learner2ArgumentString) throws LStarException;

    /**
     * Return a list of properties for the first module.
     * @return A list of properties that are to be considered.
     */
    public abstract List getModule1Properties();
        
    /**
     * Return a list of constraints for the first TFG.
     * @return A list of constraints for the first TFG.
     */
    public abstract List getModule1Constraints();
    
    /**
     * Return a list of task constraints for the first TFG.
     * @return A list of task constraints for the first TFG.
     */
    public abstract List getModule1TaskConstraints();
    
    /**
     * Return the first tfg being considered.
     * @return The tfg being considered.
     */
    public abstract TfgInterface getModule1Tfg();

    /**
     * Return a list of constraints for the second TFG.
     * @return A list of constraints for the second TFG.
     */
    public abstract List getModule2Constraints();
    
    /**
     * Return a list of task constraints for the second TFG.
     * @return A list of task constraints for the second TFG.
     */
    public abstract List getModule2TaskConstraints();
    
    /**
     * Return the second tfg being considered.
     * @return The tfg being considered.
     */
    public abstract TfgInterface getModule2Tfg();
    

    /**
     * Return the assumption alphabet.
     * @return The assumption alphabet.
     */
    public abstract Set getAssumptionAlphabet();

    /**
     * Return an implementation for a find path algorithm
     * @return An implementation
     */
    public abstract FindPathInterface getFindPathAlgorithm();

    /**
     * Return an implementation for a verifier algorithm
     * @return An implementation
     */
    public abstract VerifierInterface getVerifierAlgorithm();

    /**
     * Return an artifact builder.
     * @return An artifact builder.
     */
    public abstract AbstractArtifactBuilder getArtifactBuilder();
    
    /**
     * Sets the root directory.
     * @param directory The root directory.
     */
    public abstract void setRootDirectory(String directory);

    /**
     * Sets the artifact directory.
     * @param directory The artifact directory.
     */
    public abstract void setArtifactDirectory(String directory);

    /**
     * Sets the repository directory.
     * @param directory The repository directory.
     */
    public abstract void setRepositoryDirectory(String directory);
    
    /**
     * Set a stream for verbose output.
     * @param out The stream.
     */
    public abstract void setVerbose(Writer out);

    /**
     * Return the stream for verbose output.
     * @return The stream.
     */
    public abstract Writer getVerbose();

    /**
     * Return a copy.  
     * @return A copy.
     */
    @Override
    public abstract Object clone();

   /**
     * Return a test case parser that also handles L* test cases.
     * @return A test case parser.
     */
    public TestCaseParser getTestCaseParser()
    {
	// The parser comes from the wrapped artifact builder and gains the L* strategy on each call,
	// so repeated calls add one more strategy to that parser unless getArtifactBuilder returns a
	// fresh builder or parser each time.
	TestCaseParser parser = getArtifactBuilder().getTestCaseParser();
	// Without this strategy the parser only understands the test case forms of the underlying
	// artifact builder.
	parser.addStrategy(new LStarTestCaseParserStrategy());
	return parser;
    }
}
