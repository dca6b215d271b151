package laser2.flavers.analysis;

import java.util.Enumeration;
import java.util.List;

import laser2.alphabet.Label;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.property.Property;
import laser2.flavers.tuple.TupleManager;
import laser2.graph.tfg.TfgInterface;

/**
 *
 * Defines the basic structure of an analysis problem.  
 *
 */
public abstract class AbstractAnalysisProblem
{
	/**
	 * Used by setName when it is given a null name.
	 */
	public static final String DEFAULT_ANALYSIS_PROBLEM_NAME = "analysisProblem";
    public static final String ANALYSIS_PROBLEM_EXTENSION  = ".ap";

    /**
     * The name given to the analysis problem.
     * 
     * @see #getName
     */
    private String name_;

    /**
     * The spec from which this AnalysisProblem was built.
     */
    private AbstractAnalysisProblemSpec specification_;

    /**
     * Checks that the labels of the property are usable with the given TFG.
     *
     *
     * @param property
     *            The property to check.  Cannot be null.
     * @param tfg
     *            The TFG with which to compare the property.  Cannot be null.
     *
     * @exception AnalysisPrerequisiteException
     *                Thrown if the property has the tau label of the tfg
     *                or has no labels in the tfg.
     */
    public static void checkPropertyPrecondition(Property property,
                                                    final TfgInterface tfg)
        throws AnalysisPrerequisiteException
    {
        // Set once any label matches something in the TFG. A single match is enough to pass.
        boolean hasLabelInTfg = false;

        String missingLabels = null;

        // Every label is visited, even after a match, so a tau label anywhere in the alphabet is
        // still rejected.
        for (Enumeration labels = property.getAlphabet().getLabels();
             labels.hasMoreElements(); )
        {
            Label label = (Label)labels.nextElement();

            // The TFG's tau label may never appear in a property alphabet.
            if (label.equals(tfg.getTau()))
            {
                throw new AnalysisPrerequisiteException(label.toString() +
                                                         " cannot be a label of" +
                                                         " property " + property.getName());
            }

            if (tfg.getMatchingLabels(label).hasMoreElements())
            {
                hasLabelInTfg = true;
            }
            else if (missingLabels == null)
            {
                missingLabels = label.getFullName();
            }
            else
            {
                missingLabels += ", " + label.getFullName();
            }
        }

        // Fails only when no label at all matches. A property that only partly covers the TFG is
        // accepted.
        if (!hasLabelInTfg)
        {
            throw new AnalysisPrerequisiteException("Property " + property.getName() + " has" +
                                                     " no labels in Tfg " + tfg.getName() + ".");
        }
    }

    /**
     * Checks some preconditions that are needed to use notion of constraint or
     * task constraint effectively.
     *
     * @param constraint
     *            The Constraint to check.  Cannot be null.
     *
     * @param tfg
     *            The TFG with which to compare the constraint.  Cannot be null.
     *
     * @exception AnalysisPrerequisiteException
     *                Thrown if the constraint has the tau label of the tfg
     *                or has no labels in the tfg.
     */ 

    public static void checkConstraintPrecondition(final Constraint constraint, final TfgInterface tfg)
        throws AnalysisPrerequisiteException
    {
        boolean hasLabelInTfg = false;

        // Every label is visited, even after a match, so a tau label anywhere in the alphabet is
        // still rejected.
        for (Enumeration labels = constraint.getAlphabet().getLabels();
             labels.hasMoreElements(); )
        {
            Label label = (Label)labels.nextElement();

            if (label.equals(tfg.getTau()))
            {
                throw new AnalysisPrerequisiteException(label.toString() +
                                                         " cannot be a label of" +
                                                         " constraint " + constraint.getName());
            }

            if (tfg.getMatchingLabels(label).hasMoreElements())
            {
                hasLabelInTfg = true;
            }
        }

        if (!hasLabelInTfg)
        {
            throw new AnalysisPrerequisiteException("Constraint " + constraint.getName() + " has" +
                                                  " no labels in Tfg " + tfg.getName() + ".");
        }
    }

    /**
     * Requires a TFG-based indexed constraint whose TFG has the same number of nodes as the given
     * one. Only the counts are compared, not the nodes themselves.
     */
    public static void checkIndexedConstraintPrecondition(final IndexedConstraint ic, final TfgInterface tfg)
        throws AnalysisPrerequisiteException
    {
        // 1) Check whether the indexed constraint is Tfg based.
        if (!ic.getTfgBased())
	{
	    throw new AnalysisPrerequisiteException("IndexedConstraint " + ic.getName() + " must be TFG based.");
	}

        // 2) Check whether the given interprocedural flow Graph and
        // the tfg on which indexed constraint is indexed over have the
        // same number of nodes.

        if (ic.getNumberOfNodesInTfg() != tfg.numberOfNodes())
	{
	    throw new AnalysisPrerequisiteException("IndexedConstraint " + ic.getName() +
						    " is not indexed over" +
						    " a Tfg with the same number of nodes as " + tfg.getName() + ".");

	}
    }

    // --- Public Methods ----

    /**
     * Returns the name of the problem.
     *
     * @return The name.
     */
    public String getName()
    {
	return name_;
    }

    /**
     * Sets the name of the problem.
     *
     * @param name The new name.
     */
    public void setName(String name)
    {
	// A null name falls back to the default, so the name is never null after any setName call.
	if (name == null)
	{
	    name = DEFAULT_ANALYSIS_PROBLEM_NAME;
	}

	name_ = name;
    }

    /**
     * Returns the Tfg which the problem is over.
     *
     * @return The Tfg.
     */
    public abstract TfgInterface getTfg() throws AnalysisException;

    /**
     * Returns the TupleManager which the problem is over.
     *
     * @return The TupleManager set by the constructor.
     */
    public abstract TupleManager getTupleManager() throws AnalysisException;

    /**
     * Returns the Properties in the problem.
     *
     * @return The Properties in the problem.
     */
    public abstract Property[] getProperties() throws AnalysisException;

    /**
     * Returns the Constraint in the problem.
     *
     * @return The Constraints in the problem.
     */
    public abstract Constraint[] getConstraints() throws AnalysisException; 


    /**
     *
     * Adds indexed constraints corresponding to user specified constraints.
     * The constraints can be of any type (i.e., either
     * Property -like (e.g. Regexp etc.) or task automata based.
     * This is to be done before the problem is verified. If not
     * done, before verification indexed constraints will be computed
     * automatically.
     *
     * @param indexedConstraints A list of spec objects to be indexed by the method.
     *
     * @exception AnalysisException Thrown if one of the elements of List
     *            is not a constraint like an element of an alphabet.
     */ 

    public abstract void addIndexedConstraints(List indexedConstraints) throws AnalysisException;


    /**
     * Returns the IndexedConstraints in the problem.
     *
     * @return The IndexedConstraints in the problem.
     */
    public abstract IndexedConstraint[] getIndexedConstraints() throws AnalysisException;


    /**
     *
     * Gives the IndexedConstraints coming from task automata constraints.
     * Apparently this seems redundant as in getIndexedConstraints one could
     * get all indexed task automata constraints as well as other indexed constraint related
     * e.g. Regexp constraint. On the other hand, here one can only get
     * indexed constraints coming from task automaton.
     *
     * @return IndexedConstraint The indexed constraint coming from the task automata defined in constraints.
     */ 

    public abstract IndexedConstraint[] getTaskConstraints() throws AnalysisException; 

    /**
     *
     * Indexes a constraint and takes care of building an index automaton
     * corresponding to it.
     *
     *
     * @param constraint The constraint to be indexed.
     * @return ifsa Indexed constraint
     * @exception AnalysisBuildException Thrown if the constraint's automaton cannot be converted to an IndexedFsaAutomaton.
     *
     */ 
    public IndexedConstraint index(Constraint constraint) throws AnalysisBuildException
    {
	IndexedConstraint ifsa = null;
	
	// Both failure types are wrapped in AnalysisBuildException, so callers handle a single type.
	// An AnalysisException from getTfg is wrapped the same way.
	try
	    {
		ifsa = new IndexedConstraint(constraint,getTfg());
	    } // end of try
	catch (AnalysisException ae)
	    {
		throw new AnalysisBuildException(ae);
	    }
	catch (IndexedFsaError ife)
	    {
		throw new AnalysisBuildException(ife);
	    } // end of catch
	
	return ifsa;
    } // index

    /**
     * Sets the spec that defined the analysis problem.
     *
     * @param specification The spec.
     */
    public void setAnalysisProblemSpecification
        (final AbstractAnalysisProblemSpec specification)
    {
        specification_ = specification;

        // A null spec clears the stored spec but leaves the current name unchanged.
        if (specification_ != null)
        {
            // The problem takes its name from the spec. A null spec name becomes the default name
            // through setName.
            setName(specification_.getName());
        }
    }

    /**
     * Gets the spec that defined the analysis problem.
     *
     * @return The spec.
     */
    public AbstractAnalysisProblemSpec getAnalysisProblemSpecification()
    {
        return specification_;
    }

}
