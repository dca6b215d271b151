package laser2.flavers.analysis;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.tabuilder.TASpec;
import laser2.flavers.util.PropertyNameComparator;

/**
 * This class defines a way to specify an analysis problem using data structures
 * typically specified by the user. The user typically specifies the Tfg through
 * a Tfg spec. The constraints are represented as ConstraintSpecs that describe
 * things like automata, regular expressions, message sequence charts or
 * assertions. The Properties specify the properties that need to be checked by
 * the analysis.
 * <p />
 * An AnalysisProblemSpec can be converted to a test case, using the toTestCase
 * method.
 * <p />
 * An AnalysisProblemSpec can be cloned through the clone method of this class.
 * <p />
 * An AnalysisProblemSpec can be queried for the set of constraints it uses (
 * getConstraintSpecs) and also queried about the ArtifactBuilder needed to
 * convert it to an actual AnalysisProblem (getArtifactBuilder).
 * <p />
 * An AnalysisProblemSpec needs to verify if it has all the data that is needed
 * ( checkPrerequisites) by the analyzer to run.
 * <p />
 * An AnalysisProblemSpec can be printed via the toString method.
 * <p />
 * Subclasses can implement this class and specify the absolute type as well as
 * the ArtifactBuilder.
 *
 */
public abstract class AbstractAnalysisProblemSpec implements Cloneable, Serializable
{
    // --- Private Fields ---

    private String name_;

    /* A map of the propertyspec to property result */
    private Map propertySpecToPropertyResult_;

    /**
     * Kept as a TreeSet, so constraint specs must be mutually comparable, and specs that compare
     * equal are kept only once.
     */
    private Set constraintSpecs_;

    private AbstractTfgSpec tfgSpec_;

    // --- Constructors (this is an ABSTRACT class) ---

    /**
     * Constructs a new generic analysis problem that needs to be analyzed.
     * 
     * @param name
     *            The name associated with the new analysis problem.
     * @param propertySpecToPropertyResult
     *            A mapping from the set of property specifications to expected
     *            returned results from the analysis.
     * @param constraintSpecs
     *            A set of constraints that need to be satisfied in analyzing
     *            the analysis problem.
     * @param tfgSpec
     *            The TFG for this analysis problem.
     */
    protected AbstractAnalysisProblemSpec(String name, Map propertySpecToPropertyResult, Set constraintSpecs,
            AbstractTfgSpec tfgSpec)
    {
        // The TFG spec is the only required argument. Null maps and sets below are replaced with
        // empty ones.
        if (tfgSpec == null)
        {
            throw new IllegalArgumentException("TFG specification must be non-null.");
        }

        if (propertySpecToPropertyResult == null)
        {
            propertySpecToPropertyResult = new TreeMap();
        }

        if (constraintSpecs == null)
        {
            constraintSpecs = new TreeSet();
        }

        name_ = name;

        // Keyed through PropertyNameComparator, so a later spec that compares equal to an earlier
        // one overwrites its expected result instead of adding an entry.
        propertySpecToPropertyResult_ = new TreeMap(PropertyNameComparator.getPropertyNameComparator());

        // Entries are copied one by one into the comparator-ordered map. A null result means the
        // expected result is unknown.
        for (Iterator propertySpecsItr = propertySpecToPropertyResult.keySet().iterator(); propertySpecsItr.hasNext();)
        {
            PropertySpecInterface currentPropertySpec = (PropertySpecInterface) propertySpecsItr.next();

            PropertyResult currentPropertyResult = (PropertyResult) propertySpecToPropertyResult
                    .get(currentPropertySpec);

            addExpectedResult(currentPropertySpec, currentPropertyResult);
        }

        // The caller's set is copied, so later changes to it do not affect this spec.
        constraintSpecs_ = new TreeSet(constraintSpecs);

        tfgSpec_ = tfgSpec;
    }

    // --- Implemented and Overrideable Public Abstract Methods ---

    /**
     * Creates an AnalysisProblemSpec from the data specified.
     * 
     * @param name
     *            The name associated with the new analysis problem.
     * @param expectedResults
     *            A mapping from the set of property specifications to expected
     *            returned results from the analysis.
     * @param constraintSpecs
     *            A set of constraints that need to be satisfied in analyzing
     *            the analysis problem.
     * @param tfgSpec
     *            The TFG for this spec.
     */
    protected abstract AbstractAnalysisProblemSpec createAnalysisProblemSpec(String name, Map expectedResults,
            Set constraintSpecs, AbstractTfgSpec tfgSpec);

    /**
     * Performs supplimental checks of the prerequisites for running the
     * analysis. This method also calls the check prerequisites method on the
     * subspecs.
     * 
     * @throws AnalysisPrerequisiteException
     *             Thrown if one of the components of this fails to meed its
     *             criteria for being run.
     */
    public void checkPrerequisites() throws AnalysisPrerequisiteException
    {
        String name = getName();
        // A name made only of whitespace is rejected as well as a null name.
        if ((name == null) || (name.trim().length() == 0))
        {
            throw new AnalysisPrerequisiteException("The name must be non-null and non-empty.");
        }

        Set propertySpecs = getPropertySpecs();
        Set constraintSpecs = getConstraintSpecs();

        // Null sets always fail. Otherwise one of the two must be non-empty, e.g. zero properties
        // and one constraint passes.
        if (((propertySpecs == null) || (constraintSpecs == null)) || ((propertySpecs.size() == 0) && (constraintSpecs.size() == 0)))
        {
            throw new AnalysisPrerequisiteException("At least one Property or Constraint must be specified.");
        }

        // The TFG spec's own checks run only after the name and spec checks pass.
        getTfgSpec().checkPrerequisites();
    }

    // --- Public Not Overrideable Methods ---

    /**
     * Returns the name of the created analysis problem specification.
     * 
     * @return The name of the created analysis problem specification.
     */
    public String getName()
    {
        return name_;
    }

    /**
     * Sets the name of this analysis problem specification.
     * 
     * @param name
     *            The new name for this analysis problem specification.
     */
    public void setName(String name)
    {
        name_ = name;
    }

    /**
     * Adds the property specification to the map of properties.
     * 
     * @param propertySpec
     *            The property spec to add.
     * @return True if the property spec is added. Added if spec is non-null.
     */
    public boolean addPropertySpec(PropertySpecInterface propertySpec)
    {
        // Adds with an unknown (null) result. If the spec is already present, its existing
        // expected result is overwritten with null.
        return addPropertySpec(propertySpec, null);
    }

    /**
     * Adds the property specification to the map of properties.
     * 
     * @param propertySpec
     *            The property spec to add.
     * @param expectedResult
     *            The expected result of the property spec analysis (or null for
     *            unknown).
     * @return True if the property spec is added. Added if spec is non-null.
     */
    public boolean addPropertySpec(PropertySpecInterface propertySpec, PropertyResult expectedResult)
    {
        if (propertySpec != null)
        {
            return addExpectedResult(propertySpec, expectedResult);
        }
        else
        {
            return false;
        }
    }

    /**
     * Removes the property specification from the map of properties.
     * 
     * @param propertySpec
     *            The property spec to remove.
     * @return True if the property spec removed. Removed if spec is non-null.
     */
    public boolean removePropertySpec(PropertySpecInterface propertySpec)
    {
        if (propertySpec != null)
        {
            return removeExpectedResult(propertySpec);
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the property specs associated with this analysis specification.
     * 
     * @return The property specs associated with this analysis specification.
     */
    public Set getPropertySpecs()
    {
        // The copy uses the keys' natural ordering, not PropertyNameComparator, so property specs
        // must be Comparable. Changing the copy does not change this spec.
        return new TreeSet(propertySpecToPropertyResult_.keySet());
    }

    /**
     * Returns the expected result on the given property spec.
     * 
     * @param propertySpec
     *            The property spec for which the expected result should be
     *            returned.
     * @return The result, or null if unknown.
     */
    public PropertyResult getExpectedResult(PropertySpecInterface propertySpec)
    {
        return (PropertyResult) propertySpecToPropertyResult_.get(propertySpec);
    }

    /**
     * Returns the expected result on the given property spec (with the given
     * name).
     * 
     * @param propertyName
     *            The property name for which the expected result should be
     *            returned.
     * @return The result, or null if unknown.
     */
    public PropertyResult getExpectedResult(String propertyName)
    {
        // The key is a plain name string, so this lookup depends on the map's
        // PropertyNameComparator accepting a String.
        return (PropertyResult) propertySpecToPropertyResult_.get(propertyName);
    }

    /**
     * Returns the expected results for the given property specs.
     * 
     * @return The expected results.
     */
    public Map getExpectedResults()
    {
        // The copy is ordered by the keys' natural ordering, not by the comparator used
        // internally.
        return new TreeMap(propertySpecToPropertyResult_);
    }

    /**
     * Sets the expected result of the property spec analysis.
     * 
     * @param propertySpec
     *            The property spec.
     * @param expectedResult
     *            The expected result of the property spec analysis (null for
     *            unknown).
     * @return Whether this changed the mapping or not.
     */
    protected boolean addExpectedResult(PropertySpecInterface propertySpec, PropertyResult expectedResult)
    {
        // Returns true only for a new key. Replacing the result of an existing spec still updates
        // the map but returns false.
        boolean added = !propertySpecToPropertyResult_.containsKey(propertySpec);

        propertySpecToPropertyResult_.put(propertySpec, expectedResult);

        return added;
    }

    /**
     * Unset the expected result of the property spec analysis.
     * 
     * @param propertySpec
     *            The property spec.
     * @return Whether this changed the mapping or not.
     */
    protected boolean removeExpectedResult(PropertySpecInterface propertySpec)
    {
        // Returns true only if the spec was present before removal.
        boolean removed = propertySpecToPropertyResult_.containsKey(propertySpec);

        propertySpecToPropertyResult_.remove(propertySpec);

        return removed;
    }

    /**
     * Adds a constraint to the set of constraint specifications.
     * 
     * @param constraintSpec
     *            The constraint to add or null to leave the set unchanged.
     * @return True if the constraint spec was added. Added if the constraint
     *         spec is non-null and was not already in the set. False if it was
     *         already in the set or if it was null.
     */
    public boolean addConstraintSpec(ConstraintSpecInterface constraintSpec)
    {
        if (constraintSpec != null)
        {
            // TreeSet.add returns false for a spec that compares equal to one already held.
            return constraintSpecs_.add(constraintSpec);
        }
        else
        {
            return false;
        }
    }

    /**
     * Removes a constraint from the set of constraint specifications.
     * 
     * @param constraintSpec
     *            The constraint to remove.
     * @return True if the constraint spec was removed.
     */
    public boolean removeConstraintSpec(ConstraintSpecInterface constraintSpec)
    {
        return constraintSpecs_.remove(constraintSpec);
    }

    /**
     * Returns a copy of the constraint specs associated with this analysis
     * specification.
     * 
     * @return The constraint specs associated with this analysis specification.
     */
    public Set getConstraintSpecs()
    {
        return new TreeSet(constraintSpecs_);
    }

    /**
     * Returns the non-task constraint specs used to create the constraints.
     * 
     * @return A set of the non-task constraints.
     */
    public Set getNonTaskConstraintSpecs()
    {
        // Together with getTaskConstraintSpecs, this splits getConstraintSpecs by whether each
        // spec is a TASpec, so every spec lands in exactly one of the two sets.
        Set nonTaskConstraintSpecs = new TreeSet();

        for (Iterator constraintSpecsItr = getConstraintSpecs().iterator(); constraintSpecsItr.hasNext();)
        {
            ConstraintSpecInterface currentConstraintSpec = (ConstraintSpecInterface) constraintSpecsItr.next();

            if (!(currentConstraintSpec instanceof TASpec))
            {
                nonTaskConstraintSpecs.add(currentConstraintSpec);
            }
        }

        return nonTaskConstraintSpecs;
    }

    /**
     * Returns the task constraint specs used to create the constraints.
     * 
     * @return A set of the TA constraints.
     */
    public Set getTaskConstraintSpecs()
    {
        Set taskConstraintSpecs = new TreeSet();

        for (Iterator constraintSpecsItr = getConstraintSpecs().iterator(); constraintSpecsItr.hasNext();)
        {
            ConstraintSpecInterface currentConstraintSpec = (ConstraintSpecInterface) constraintSpecsItr.next();

            if (currentConstraintSpec instanceof TASpec)
            {
                taskConstraintSpecs.add(currentConstraintSpec);
            }
        }

        return taskConstraintSpecs;
    }

    /**
     * Returns the TFG specification for this analysis specification.
     * 
     * @return The TFG specification.
     */
    public AbstractTfgSpec getTfgSpec()
    {
        return tfgSpec_;
    }

    /**
     * Returns the ArtifactBuilder needed to convert an AnalysisProblemSpec to
     * and AnalysisProblem.
     * 
     * @return The ArtifactBuilder object
     */
    public abstract AbstractArtifactBuilder getArtifactBuilder();

    /**
     * Returns a set of all the constraint specs, both task and non-task.
     * 
     * @return Set The constraint specs (empty if none)
     */
    public abstract Set getAllConstraintSpecs();

    /**
     * save this class in a file that conforms to test case format.
     * 
     * @param filename
     *            the file name (".txt" is appended if missing)
     * @exception IOException
     *                Thrown if the test case cannot be saved
     */
    public void toTestCase(String filename) throws IOException
    {
        FileWriter out = null;

        // A .txt suffix is added unless already present, e.g. "case" becomes "case.txt" while
        // "case.txt" stays as it is.
        if (!filename.endsWith(".txt"))
        {
            filename = filename + ".txt";
        }

        out = new FileWriter(filename);

        // The file is flushed and closed even when writing fails.
        try
        {
            toTestCase(out);
        }
        finally
        {
            out.flush();
            out.close();
        }
    }

    /**
     * Convert the spec to a test case and place it in the given writer.
     * 
     * @param out
     *            The writer to which the test case is written. It will be
     *            flushed (but not closed) before this method returns.
     */
    public void toTestCase(Writer out) throws IOException
    {
        /* Create the Tfg portion of the test case" */
        getTfgSpec().toTestCase(out);

        /* Create the property specs (and perhaps their expected results) */
        for (Iterator propertySpecsItr = getPropertySpecs().iterator(); propertySpecsItr.hasNext();)
        {
            // Properties follow the TFG section and come before all constraints. Each property
            // takes one line.
            PropertySpecInterface currentPropertySpec = (PropertySpecInterface) propertySpecsItr.next();

            PropertyResult currentExpectedResult = getExpectedResult(currentPropertySpec);

            out.write(currentPropertySpec.toTestCase());

            // A known expected result goes on the same line as the spec, after a space. An unknown
            // result writes nothing extra.
            if (currentExpectedResult != null)
            {
                out.write(" " + currentExpectedResult.getName());
            }

            out.write(ArtifactBuilderConstants.LS);
        }

        /* Create the TA specs */
        for (Iterator taSpecsItr = getTaskConstraintSpecs().iterator(); taSpecsItr.hasNext();)
        {
            // Task constraints are written before all other constraints.
            TASpec currentTASpec = (TASpec) taSpecsItr.next();

            out.write(currentTASpec.toTestCase() + ArtifactBuilderConstants.LS);
        }

        /* Create the other constraints specs */
        for (Iterator constraintSpecsItr = getNonTaskConstraintSpecs().iterator(); constraintSpecsItr.hasNext();)
        {

            ConstraintSpecInterface currentConstraintSpec = (ConstraintSpecInterface) constraintSpecsItr.next();

            // Goes through the overridable per-constraint writer, so subclasses can change how
            // non-task constraints are written.
            toTestCase(currentConstraintSpec, out);
        }

        // The writer is flushed but not closed; the caller still owns it.
        out.flush();
    }

    /**
     * Convert the constraint spec to a test case and place it in the given
     * writer.
     * 
     * @param constraintSpec
     *            The constraintSpec for which the test case is written.
     * @param out
     *            The writer to which the test case is written.
     */
    protected void toTestCase(ConstraintSpecInterface constraintSpec, Writer out) throws IOException
    {
        out.write(constraintSpec.toTestCase() + ArtifactBuilderConstants.LS);
    }

    // --- Overridden Standard Methods ----

    /**
     * Returns a copy of specification.
     * 
     * @return The copy.
     */
    public Object clone()
    {
        AbstractAnalysisProblemSpec analysisProblemSpec = null;

        // Only the TFG spec is cloned. Property specs, expected results and constraint specs are
        // the same objects, held in new containers.
        analysisProblemSpec = createAnalysisProblemSpec(getName(), getExpectedResults(), getConstraintSpecs(),
                (AbstractTfgSpec) getTfgSpec().clone());

        return analysisProblemSpec;
    }

    /**
     * Returns a string representation of the spec.
     * 
     * @return The string representation.
     */
    public String toString()
    {
        return new String("AnalysisProblemSpec with name: " + getName() + ", propertySpecs: "
                + getPropertySpecs() + ", constraintSpecs: " + getConstraintSpecs() + ", tfgSpec: " + getTfgSpec());
    }
}
