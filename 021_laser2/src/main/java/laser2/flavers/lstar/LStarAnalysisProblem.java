package laser2.flavers.lstar;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.property.Property;
import laser2.flavers.tuple.TupleManager;
import laser2.flavers.verifier.VerifierInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.lstar.LStarException;

/**
 * Class for constructing compositional verification artifacts.
 * This passes the project's modules to the builder, which keeps track of everything
 */
public class LStarAnalysisProblem extends AbstractAnalysisProblem {

    protected AbstractLStarArtifactBuilder compositionalBuilder_;
    protected Map moduleMap_;
    protected AbstractAnalysisProblemSpec analysisProblemSpec_;

    /**
     * The cached artifacts stay null until the first getter call builds them.
     */
    private TfgInterface tfg_ = null;
    private TupleManager tupleManager_ = null;
    private Property[] properties_ = null;
    private Constraint[] constraints_ = null;
    private IndexedConstraint[] indexedConstraints_ = null;


    /**
     * Initialize this LStarAnalysisProblem with the specified Module map
     *
     * @param analysisProblemSpec the spec for the problem
     * @param moduleMap a map of modules for analysis
     * @param compositionalBuilder the artifact builder to build analysis artifacts with
     */
    public LStarAnalysisProblem(AbstractAnalysisProblemSpec analysisProblemSpec, Map moduleMap, AbstractLStarArtifactBuilder compositionalBuilder)
    {
        analysisProblemSpec_ = analysisProblemSpec;
        compositionalBuilder_ = compositionalBuilder;
        // The modules are copied into a TreeMap, so later changes to the caller's map are not seen
        // here, and every key must be comparable with the others.
        moduleMap_ = new TreeMap(moduleMap);
    }
    
    /**
     * Initialize this analysis problem for use.
     *
     * @throws LStarException if an error occurs during initialization
     */
    public void initialize() throws LStarException {
        // Module sets are looked up under the Integer keys 1 and 2; if either key is absent, null
        // is passed to the builder for that module.
        compositionalBuilder_.initialize(analysisProblemSpec_,
                (Set)moduleMap_.get(new Integer(1)), (Set)moduleMap_.get(new Integer(2)));
    }

    /**
     * Get the tfg. It's only up the the builder to know where this comes from.
     * This method will only build the artifacts the first time it's called
     * @return the tfg
     * @throws laser2.flavers.analysis.AnalysisException if something goes wrong building the artifacts
     */
    public TfgInterface getTfg() throws AnalysisException
    {
        // Each artifact getter shares this build-on-first-use check, so whichever getter runs
        // first builds all five artifacts together.
        if(needArtifacts())
        {
            buildAnalysisArtifacts();
        }
        return tfg_;
    }

    /**
     * Get the TupleManager. It's only up the the builder to know where this comes from.
     * This method will only build the artifacts the first time it's called
     * @return the TupleManager
     * @throws laser2.flavers.analysis.AnalysisException if something goes wrong building the atrifacts
     */
    public TupleManager getTupleManager() throws AnalysisException
    {
        if(needArtifacts())
        {
            buildAnalysisArtifacts();
        }
        return tupleManager_;
    }

    /**
     * Get an array of properties. It's only up the the builder to know where this comes from.
     * This method will only build the artifacts the first time it's called
     * @return a Property[] for the analyzer
     * @throws laser2.flavers.analysis.AnalysisException if something goes wrong building the atrifacts
     */
    public Property[] getProperties() throws AnalysisException
    {
        if(needArtifacts())
        {
            buildAnalysisArtifacts();
        }
        return properties_;
    }

    /**
     * Get an array of Constraints. It's only up the the builder to know where this comes from.
     * This method will only build the artifacts the first time it's called
     * @return a Constraint[] for the analyzer
     * @throws laser2.flavers.analysis.AnalysisException if something goes wrong building the atrifacts
     */
    public Constraint[] getConstraints() throws AnalysisException
    {
        if(needArtifacts())
        {
            buildAnalysisArtifacts();
        }
        return constraints_;
    }

    /**
     * Adding IndexedConstraints is not supported by this problem; always throws
     * UnsupportedOperationException.
     * @param indexedConstraints a list of IndexedConstratins to the problem
     */
    public void addIndexedConstraints(List indexedConstraints){
        throw new UnsupportedOperationException("addIndexedConstraints method is not supported.");
    }

    /**
     * Get an array of IndexedConstraints. It's only up the the builder to know where this comes from.
     * This method will only build the artifacts the first time it's called
     * @return a IndexedConstraint[] for the analyzer
     * @throws laser2.flavers.analysis.AnalysisException if something goes wrong building the atrifacts
     */
    public IndexedConstraint[] getIndexedConstraints() throws AnalysisException
    {
        if(needArtifacts())
        {
            buildAnalysisArtifacts();
        }
        return indexedConstraints_;
    }

    /**
     * Get an array of task-IndexedConstraints.
     * @return a IndexedConstraint[] for the analyzer
     * @throws laser2.flavers.analysis.AnalysisException if something goes wrong building the atrifacts
     */
    public IndexedConstraint[] getTaskConstraints() throws AnalysisException
    {
        // This call builds the artifacts first if they have not been built yet.
        IndexedConstraint[] indexedConstraints = getIndexedConstraints();

        List taskConstraints = new ArrayList();
        IndexedConstraint[] taskConstraintsArray = (IndexedConstraint[])null;

        for(int i = 0; i < indexedConstraints.length; i++)
        {
            IndexedConstraint currentIndexedConstraint = indexedConstraints[i];
            // The match is on the exact kind string "task_constraint", and equals is called on the
            // kind, so a constraint with a null kind throws NullPointerException.
            if (currentIndexedConstraint.getConstraintKind().equals("task_constraint"))
            {
                taskConstraints.add(currentIndexedConstraint);
            }
        }

        // If no constraint matches, an empty array is returned rather than null.
        taskConstraintsArray = new IndexedConstraint[taskConstraints.size()];
        taskConstraints.toArray(taskConstraintsArray);

        return taskConstraintsArray;
    }

    /**
     * Utility method to know if we need to build our analysis artifacts
     * @return true if the artifacts haven't been built yet, false otherwise.
     */
    private boolean needArtifacts()
    {
        // Only tfg_ records whether the build has run; if the builder yields a null TFG, every
        // getter call rebuilds all the artifacts.
        if(tfg_ == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Method for populating the analysis artifacts with our builder
     * @throws laser2.flavers.analysis.AnalysisException if something goes wrong building the atrifacts
     */
    private void buildAnalysisArtifacts() throws AnalysisException
    {
        // The artifacts come from a separate analysis problem made by the builder; its five
        // results are copied into this object's fields so later calls return the same instances
        // without rebuilding.
        AbstractArtifactBuilder builder = compositionalBuilder_.getArtifactBuilder();
        AbstractAnalysisProblem analysisProblem = builder.buildAnalysisProblem(analysisProblemSpec_);
        tfg_ = analysisProblem.getTfg();
        tupleManager_ = analysisProblem.getTupleManager();
        properties_ = analysisProblem.getProperties();
        constraints_ = analysisProblem.getConstraints();
        // indexedConstraints_ is assigned last, so an exception from an earlier getter leaves tfg_
        // set while later fields stay null, and needArtifacts then reports nothing to build.
        indexedConstraints_ = analysisProblem.getIndexedConstraints();
    }

    /**
     * Get a list of properties for Module1Project.
     * @return a List of Properties
     */
    public List getModule1Properties()
    {
        return compositionalBuilder_.getModule1Properties();
    }

    /**
     * Get a list of Constraints for Module1Project.
     * @return a List of Constraints
     */
    public List getModule1Constraints()
    {
        return compositionalBuilder_.getModule1Constraints();
    }

    /**
     * Get a list of task-Constraints for Module1Project.
     * @return a List of IndexedConstraints
     */
    public List getModule1TaskConstraints()
    {
        return compositionalBuilder_.getModule1TaskConstraints();
    }

    /**
     * Get the TFG for Module1Project
     * @return a TfgInterface
     */
    public TfgInterface getModule1Tfg()
    {
        return compositionalBuilder_.getModule1Tfg();
    }

    /**
     * Get a list of Constraints for Module2Project.
     * @return a List of Constraints
     */
    public List getModule2Constraints()
    {
        return compositionalBuilder_.getModule2Constraints();
    }

    /**
     * Get a list of task-Constraints for Module2Project.
     * @return a List of IndexedConstraints
     */
    public List getModule2TaskConstraints()
    {
        return compositionalBuilder_.getModule2TaskConstraints();
    }

    /**
     * Get the TFG for Module2Project
     * @return a TfgInterface
     */
    public TfgInterface getModule2Tfg()
    {
        return compositionalBuilder_.getModule2Tfg();
    }

    /** 
     * Get the assumption Alphabet.
     * @return the assumption alphabet
     */
    public Set getAssumptionAlphabet()
    {
        return compositionalBuilder_.getAssumptionAlphabet();
    }

    /**
     * Which path-finding algorithm is used is decided entirely by the compositional builder.
     */
    public FindPathInterface getFindPathAlgorithm()
    {
        return compositionalBuilder_.getFindPathAlgorithm();
    }

    /**
     * The verifier is likewise supplied by the compositional builder, not chosen here.
     */
    public VerifierInterface getVerifierAlgorithm()
    {
        return compositionalBuilder_.getVerifierAlgorithm();
    }

    /**
     * Set the root directory of the project.  This is where all
     * related projects are located.
     * @param directory the root directory
     */
    public void setRootDirectory(String directory)
    {
        // The directory and verbose setters only forward to the compositional builder and keep no
        // copy in this object.
        compositionalBuilder_.setRootDirectory(directory);
    }

    /**
     * Set the artifact directory for this artifact builder.  This is
     * where all information about this specific project is to be found.
     * @param directory the artifact directory
     */
    public void setArtifactDirectory(String directory)
    {
        compositionalBuilder_.setArtifactDirectory(directory);
    }

    /**
     * Set the repository directory.  This is where the shared
     * artifacts should be stored.
     * @param directory the repository directory
     */
    public void setRepositoryDirectory(String directory)
    {
        compositionalBuilder_.setRepositoryDirectory(directory);
    }

    /**
     * Set the verbose mode for this artifact builder.  When verbose,
     * all of the steps taken to construct the various artifacts will
     * be printed to the specified writer.
     * @param out the writer
     */
    public void setVerbose(Writer out)
    {
        compositionalBuilder_.setVerbose(out);
    }
}
