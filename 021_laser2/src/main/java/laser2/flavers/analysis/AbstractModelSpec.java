package laser2.flavers.analysis;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.util.AbstractIRSpec;
import laser2.flavers.util.SourceFileSpec;

/**
 * This class defines the interface for model specifications that specify a
 * TFG or a set of Tasks as well as mapping information for the transition
 * specifications. The model spec is not intended to be used by itself. See the
 * subclasses for specific types of model specifications.
 */
public abstract class AbstractModelSpec implements Cloneable, Serializable
{
    /**
     * Keyword that starts the main routine line in a test case, e.g. "main_routine" followed by a
     * space and the routine name.
     */
    public static final String MAIN_ROUTINE = "main_routine";

    // --- Private Fields ---

    /**
     * The name of the model.
     */
    private String name_;

    /**
     * The main routine for the model.
     */
    private String mainRoutine_;

    /**
     * The specs of the source files.
     */
    private LinkedHashSet sourceSpecs_;

    /**
     * The IR specs in this that describe the model.
     */
    private Set IRSpecs_;

    // --- Constructor (ABSTRACT CLASS) ---

    /**
     * Creates a new model specification.
     * 
     * @param name
     *            The name of the model.
     * @param mainRoutine
     *            The main routine for the model (or null if none).
     * @param sourceSpecs
     *            The list of source specifications.
     * @param IRSpecs
     *            The specifications of IR specs in the model.
     */
    protected AbstractModelSpec(String name, String mainRoutine, LinkedHashSet sourceSpecs, Set IRSpecs)
    {
        // Null collections become empty ones. Both are copied, so the caller's collections stay
        // independent of this spec.
        if (sourceSpecs == null)
        {
            sourceSpecs = new LinkedHashSet();
        }

        if (IRSpecs == null)
        {
            IRSpecs = new TreeSet();
        }

        name_ = name;
        mainRoutine_ = mainRoutine;
        // The LinkedHashSet keeps source specs in insertion order, which toTestCase preserves when
        // writing.
        sourceSpecs_ = new LinkedHashSet(sourceSpecs);
        // IR specs are sorted by natural ordering, so they must be mutually comparable, and specs
        // that compare equal are kept only once.
        IRSpecs_ = new TreeSet(IRSpecs);
    }

    // --- Protected Methods ---

    /**
     * Creates the model spec (typically the same class as this).
     * 
     * @param name
     *            The name of the model.
     * @param mainRoutine
     *            The main routine for the model.
     * @param sourceSpecs
     *            The list of source specifications.
     * @param IRSpecs
     *            A set of IR spec classes to avoid duplicates and help with
     *            mapping
     */
    protected abstract AbstractModelSpec createModelSpec(String name, String mainRoutine, LinkedHashSet sourceSpecs,
            Set IRSpecs);

    // --- Public Methods ---

    /**
     * Performs supplimental checks of the prerequisites for running the
     * analysis.
     * 
     * @throws AnalysisPrerequisiteException
     *             Thrown if one of the components of this model fails to meed
     *             its criteria for being run.
     */
    public void checkPrerequisites() throws AnalysisPrerequisiteException
    {
        String name = getName();
        if ((name == null) || (name.trim().length() == 0))
        {
            throw new AnalysisPrerequisiteException("The name must be non-null and non-empty.");
        }

        String mainRoutine = getMainRoutine();
        // The constructor accepts a null main routine, but a non-blank one is required to run.
        if ((mainRoutine == null) || (mainRoutine.trim().length() == 0))
        {
            throw new AnalysisPrerequisiteException("The main routine must be non-null and non-empty.");
        }
    }

    /**
     * Returns the model specification's name.
     * 
     * @return The name of the model.
     */
    public String getName()
    {
        return name_;
    }

    /**
     * Sets the model specification's name.
     * 
     * @param name
     *            The name of the model.
     */
    public void setName(String name)
    {
        name_ = name;
    }

    /**
     * Returns the model specification's main routine.
     * 
     * @return The main routine for the model.
     */
    public String getMainRoutine()
    {
        return mainRoutine_;
    }

    /**
     * Sets the model specification's main routine.
     * 
     * @param mainRoutine
     *            The main routine for the model.
     */
    public void setMainRoutine(String mainRoutine)
    {
        mainRoutine_ = mainRoutine;
    }

    /**
     * Adds a new source file to the model.
     * 
     * @param sourceSpec
     *            The source specification to add.
     */
    public void addSourceSpec(SourceFileSpec sourceSpec)
    {
        // Null is ignored rather than stored.
        if (sourceSpec != null)
        {
            sourceSpecs_.add(sourceSpec);
        }
    }

    /**
     * Removes a source file from the model.
     * 
     * @param sourceSpec
     *            The source specification to remove.
     */
    public void removeSourceSpec(SourceFileSpec sourceSpec)
    {
        sourceSpecs_.remove(sourceSpec);
    }

    /**
     * Returns the source code specifications from which this model was created.
     * 
     * @return The source code specifications associated with this model
     *         spec.
     */
    public LinkedHashSet getSourceSpecs()
    {
        // Returns a copy in the same insertion order.
        return new LinkedHashSet(sourceSpecs_);
    }

    /**
     * Returns the class of the IRSpec to be added. This is typically a
     * sub-class of <code>AbstractIRSpec</code>.
     * 
     * @return The class to add.
     */
    public abstract Class getIRSpecClass();

    /**
     * Adds the IR spec if of the right type.
     * 
     * @param IRSpec
     *            The spec to add.
     * 
     * @see #getIRSpecClass
     */
    public void addIRSpec(AbstractIRSpec IRSpec)
    {
        // Specs that are not instances of getIRSpecClass, including null, are silently ignored.
        if (getIRSpecClass().isInstance(IRSpec))
        {
            IRSpecs_.add(IRSpec);
        }
    }

    /**
     * Removes an IR specification from this model.
     * 
     * @param IRSpec
     *            The IR specification to remove.
     */
    public void removeIRSpec(AbstractIRSpec IRSpec)
    {
        IRSpecs_.remove(IRSpec);
    }

    /**
     * Returns the IR specs specified for this model.
     * 
     * @return The set of IR specs.
     */
    public Set getIRSpecs()
    {
        return new TreeSet(IRSpecs_);
    }

    /**
     * Outputs the model spec to a test case.
     * 
     * @param out
     *            The writer for which a test case is stored.
     * @throws IOException
     *             Thrown if the test case generation fails.
     */
    public void toTestCase(Writer out) throws IOException
    {
        // The main routine line is left out when unset, so the output then holds only source and
        // IR lines.
        if (getMainRoutine() != null)
        {
            out.write(MAIN_ROUTINE + " " + getMainRoutine() + ArtifactBuilderConstants.LS);
        }

        /* Create the Source Specs */
        for (Iterator sourceSpecsItr = getSourceSpecs().iterator(); sourceSpecsItr.hasNext();)
        {
            SourceFileSpec currentSourceSpec = (SourceFileSpec) sourceSpecsItr.next();

            out.write(currentSourceSpec.toTestCase() + ArtifactBuilderConstants.LS);
        }

        /* Create the IR Specs */
        for (Iterator IRSpecsItr = getIRSpecs().iterator(); IRSpecsItr.hasNext();)
        {
            AbstractIRSpec currentIRSpec = (AbstractIRSpec) IRSpecsItr.next();

            out.write(currentIRSpec.toTestCase() + ArtifactBuilderConstants.LS);
        }

        // The writer is flushed but not closed.
        out.flush();
    }

    /**
     * Returns a copy of this spec.
     * 
     * @return The copy.
     */
    public Object clone()
    {
        // The copy gets new collections but shares the same source and IR spec objects.
        return createModelSpec(getName(), getMainRoutine(), getSourceSpecs(), getIRSpecs());
    }

    /**
     * Returns a string representation of this model spec.
     * 
     * @return The string representation of this.
     */
    public String toString()
    {
        return new String("ModelSpec" + " with name: " + getName() + ", mainRoutine: " + getMainRoutine() + ", sourceSpecs: "
                + getSourceSpecs() + ", IRSpecs: " + getIRSpecs());
    }
}
