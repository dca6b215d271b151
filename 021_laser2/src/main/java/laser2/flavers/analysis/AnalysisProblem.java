/*
 * Assembles an analysis problem from properties, plain constraints, already indexed constraints
 * and a TFG. Both constructors funnel into init, which validates every input against the TFG
 * before copying it into the problem's own arrays and list. The TupleManager is built lazily on
 * the first getTupleManager call and cached. Adding indexed constraints later clears that cache,
 * so the next call rebuilds the manager with them included.
 */
package laser2.flavers.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import laser2.flavers.constraint.Constraint;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedproperty.IndexedProperty;
import laser2.flavers.property.Property;
import laser2.flavers.tuple.TupleManager;
import laser2.graph.tfg.TfgInterface;

public class AnalysisProblem extends AbstractAnalysisProblem {
    private Property[] properties;
    private Constraint[] constraints;
    /**
     * Kept as a list, apart from the constraints array, because these entries are already indexed
     * and can grow through addIndexedConstraints.
     */
    private List indexedConstraints_;

    private TfgInterface tfg;

    /**
     * Cached result of getTupleManager; null means it must be rebuilt on the next request.
     */
    private TupleManager manager;

    private void init(
        List theProperties,
        List theConstraints,
        List theIndexedConstraints,
        TfgInterface tfg)
        throws AnalysisPrerequisiteException, AnalysisBuildException {
        // Validation runs before any field is assigned, so a failing input throws before the
        // problem takes on any of the given values.
        checkPreconditions(
            theProperties,
            theConstraints,
            theIndexedConstraints,
            tfg);
        setName(null);
        this.tfg = tfg;
        // Each element is cast on copy, so an element of the wrong type fails here with a
        // ClassCastException.
        properties = new Property[theProperties.size()];
        for (int i = 0; i < theProperties.size(); i++) {
            properties[i] = (Property) theProperties.get(i);
        }
        constraints = new Constraint[theConstraints.size()];
        for (int i = 0; i < theConstraints.size(); i++) {
            constraints[i] = (Constraint) theConstraints.get(i);
        }
        indexedConstraints_ = new ArrayList();
        for (int i = 0; i < theIndexedConstraints.size(); i++) {
            indexedConstraints_.add(
                (IndexedConstraint) theIndexedConstraints.get(i));
        }
    }

    /**
     * The collections are copied into lists in their iteration order, and that order fixes the
     * order of properties and constraints in the problem.
     */
    public AnalysisProblem(
        Collection theProperties,
        Collection theConstraints,
        Collection theIndexedConstraints,
        TfgInterface tfg)
        throws AnalysisPrerequisiteException, AnalysisBuildException {
        init(
            new ArrayList(theProperties),
            new ArrayList(theConstraints),
            new ArrayList(theIndexedConstraints),
            tfg);
    }

    public AnalysisProblem(
        Property[] theProperties,
        Constraint[] theConstraints,
        IndexedConstraint[] theIndexedConstraints,
        TfgInterface tfg)
        throws AnalysisPrerequisiteException, AnalysisBuildException {
        // Arrays.asList gives list views of the arrays; init then copies them, so later changes to
        // the caller's arrays do not reach this problem.
        init(
            Arrays.asList(theProperties),
            Arrays.asList(theConstraints),
            Arrays.asList(theIndexedConstraints),
            tfg);
    }

    private void checkPreconditions(
        List theProperties,
        List theConstraints,
        List theIndexedConstraints,
        TfgInterface tfg)
        throws AnalysisPrerequisiteException {
        // A TFG with no tasks is rejected before any property or constraint is checked.
        if (tfg.numberOfTasks() == 0) {
            throw new AnalysisPrerequisiteException(
                "There must be at least one task in the TFG.");
        }
        Iterator propertiesItr = theProperties.iterator();
        while (propertiesItr.hasNext()) {
            checkPropertyPrecondition((Property) propertiesItr.next(), tfg);
        }
        Iterator constraintsItr = theConstraints.iterator();
        while (constraintsItr.hasNext()) {
            checkConstraintPrecondition((Constraint) constraintsItr.next(), tfg);
        }
        Iterator indexedConstraintsItr = theIndexedConstraints.iterator();
        while (indexedConstraintsItr.hasNext()) {
            checkIndexedConstraintPrecondition(
                (IndexedConstraint) indexedConstraintsItr.next(),
                tfg);
        }
    }

    public TfgInterface getTfg() {
        return tfg;
    }

    /**
     * Factory hook that getTupleManager calls, so a subclass can return its own TupleManager type.
     */
    protected TupleManager createTupleManager(
        String name,
        TfgInterface tfg,
        List indexedProperties,
        List indexedConstraints) {
        return new TupleManager(name, tfg, indexedProperties, indexedConstraints);
    }

    /**
     * The check for at least one property or constraint happens here rather than in the
     * constructor, so such a problem can be created but fails when its manager is requested. For
     * example, 2 properties, 1 constraint and 3 stored indexed constraints give 2 indexed
     * properties and 4 indexed constraints, with the one built from the constraint first.
     */
    public TupleManager getTupleManager() throws AnalysisBuildException {
        if (manager == null) {
            List indexedProperties = new ArrayList();
            List indexedConstraints = new ArrayList();
            List constraintFsas = new ArrayList();

            if (properties.length == 0
                && constraints.length == 0
                && indexedConstraints_.isEmpty()) {
                throw new AnalysisPrerequisiteException(
                    "There must be at least one property or constraint specified.");
            }
            for (int i = 0; i < properties.length; i++) {
                try {
                    indexedProperties.add(new IndexedProperty(properties[i], tfg));
                } catch (IndexedFsaError ife) {
                    // An indexing failure is rethrown as a build exception before manager is
                    // assigned, so the cache stays null and a later call tries again.
                    throw new AnalysisBuildException(ife);
                }
            }

            for (int i = 0; i < constraints.length; i++) {
                indexedConstraints.add(index(constraints[i]));
            }
            // Stored indexed constraints are appended after those built from the constraints
            // array.
            indexedConstraints.addAll(indexedConstraints_);

            manager =
                createTupleManager(
                    getName(),
                    tfg,
                    indexedProperties,
                    indexedConstraints);
        }
        return manager;
    }

    public Property[] getProperties() {
        // Returns the array held by this problem itself, not a copy.
        return properties;
    }

    public Constraint[] getConstraints() {
        return constraints;
    }

    /**
     * Each constraint is checked and then appended one at a time, so if a later one fails, the
     * earlier ones stay added. Clearing manager forces the next getTupleManager to rebuild with
     * them; an empty list leaves the cache untouched.
     */
    public void addIndexedConstraints(List indexedConstraints)
        throws AnalysisPrerequisiteException {
        TfgInterface tfg = getTfg();
        for (int i = 0; i < indexedConstraints.size(); i++) {
            IndexedConstraint currentIndexedConstraint =
                (IndexedConstraint) indexedConstraints.get(i);
            checkIndexedConstraintPrecondition(currentIndexedConstraint, tfg);
            indexedConstraints_.add(currentIndexedConstraint);
            manager = null;
        }
        if (indexedConstraints.size() > 0) {
            manager = null;
        }
    }

    /**
     * Copies the list into a new array on each call.
     */
    public IndexedConstraint[] getIndexedConstraints() {
        IndexedConstraint[] indexedConstraintsArray =
            new IndexedConstraint[indexedConstraints_.size()];
        indexedConstraints_.toArray(indexedConstraintsArray);
        return indexedConstraintsArray;
    }

    /**
     * Filters only the stored indexed constraints by the kind string "task_constraint".
     * Constraints indexed from the constraints array inside getTupleManager are not seen here.
     */
    public IndexedConstraint[] getTaskConstraints() {
        List taskConstraints = new ArrayList();
        IndexedConstraint[] taskConstraintsArray = null;
        for (int i = 0; i < indexedConstraints_.size(); i++) {
            IndexedConstraint currentIndexedConstraint =
                (IndexedConstraint) indexedConstraints_.get(i);
            if (currentIndexedConstraint
                .getConstraintKind()
                .equals("task_constraint")) {
                taskConstraints.add(currentIndexedConstraint);
            }
        }
        taskConstraintsArray = new IndexedConstraint[taskConstraints.size()];
        taskConstraints.toArray(taskConstraintsArray);
        return taskConstraintsArray;
    }

    /**
     * Names are gathered into TreeSets, so each section is sorted and repeated names print once.
     * The constraint count adds plain and indexed constraints: 2 plain and 3 indexed print "Number
     * of constraints: 5".
     */
    public String toString() {
        StringBuffer toReturn = new StringBuffer();
        String LS = System.getProperty("line.separator");
        toReturn.append("Analysis problem " + getName() + " is:" + LS);
        toReturn.append("\tNumber of tasks: " + getTfg().numberOfTasks() + LS);
        toReturn.append("\tNumber of properties: " + properties.length + LS);
        toReturn.append(
            "\tNumber of constraints: "
                + (constraints.length + indexedConstraints_.size())
                + LS);
        toReturn.append("\tProperties:" + LS);
        TreeSet propertyNames = new TreeSet();
        for (int i = 0; i < properties.length; i++) {
            propertyNames.add(properties[i].getName());
        }
        Iterator propertyNamesIterator = propertyNames.iterator();
        while (propertyNamesIterator.hasNext()) {
            toReturn.append("\t\t" + propertyNamesIterator.next() + LS);
        }
        toReturn.append("\tConstraints:" + LS);
        TreeSet constraintNames = new TreeSet();
        for (int i = 0; i < constraints.length; i++) {
            constraintNames.add(constraints[i].getName());
        }
        Iterator constraintNamesIterator = constraintNames.iterator();
        while (constraintNamesIterator.hasNext()) {
            toReturn.append("\t\t" + constraintNamesIterator.next() + LS);
        }
        toReturn.append("\tIndexed Constraints:" + LS);
        TreeSet indexedConstraintNames = new TreeSet();
        for (int i = 0; i < indexedConstraints_.size(); i++) {
            IndexedConstraint currentIndexedConstraint =
                (IndexedConstraint) indexedConstraints_.get(i);
            indexedConstraintNames.add(currentIndexedConstraint.getName());
        }
        Iterator taskConstraintsNamesIterator = indexedConstraintNames.iterator();
        while (taskConstraintsNamesIterator.hasNext()) {
            toReturn.append("\t\t" + taskConstraintsNamesIterator.next() + LS);
        }
        return
            toReturn.substring(
                0,
                toReturn.length());
    }
}
