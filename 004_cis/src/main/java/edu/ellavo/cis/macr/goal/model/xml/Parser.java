/*
 * Reads a goal diagram from an XML file and builds a SpecificationTree from it. parseFile picks a
 * root goal, builds the tree around it, then walks the goals' source relationships twice, depth
 * first. The first pass adds AND and OR children as conjunctive or disjunctive child goals. The
 * second pass adds trigger and precedence edges between goals. getSpecificationGoal reuses the
 * goal the tree already holds under a name-derived identifier before creating a new one, which
 * lets both passes refer to the same goals. main parses a fixed list of model files and reports
 * whether each parses and yields an InstanceTreeImpl.
 */
package edu.ellavo.cis.macr.goal.model.xml;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.macr.goal.model.ConstraintViolationException;
import edu.ellavo.cis.macr.goal.model.GoalType;
import edu.ellavo.cis.macr.goal.model.InstanceTreeImpl;
import edu.ellavo.cis.macr.goal.model.ParameterizedSpecificationGoal;
import edu.ellavo.cis.macr.goal.model.SpecificationEvent;
import edu.ellavo.cis.macr.goal.model.SpecificationParameters;
import edu.ellavo.cis.macr.goal.model.SpecificationTree;
import edu.ellavo.cis.macr.goal.model.SpecificationTreeImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

@SuppressWarnings({"OverlyLongMethod", "OverlyBroadThrowsClause", "ClassWithTooManyMethods"})
public class Parser {

    @Deprecated
    public static SpecificationTree parseFile(File file, String rootName) throws IOException, SAXException, ParserConfigurationException {
        // Converts to a Path and delegates, so both overloads behave identically.
        return parseFile(file.toPath(), rootName);
    }

    @SuppressWarnings("OverlyComplexMethod")
    public static SpecificationTree parseFile(Path path, String rootName) throws IOException, SAXException, ParserConfigurationException {
        // The parser is given the path as a string, and only the GOAL diagram schema is read from
        // it.
        XMLParser parser = new XMLParser(path.toString());
        try {
            Schema schema = parser.getSchema(Schema.DiagramType.GOAL);
            Goal root;
            // With no name, the root is found by structure rather than by name.
            if (rootName == null) {
                root = getRoot(schema);
            } else {
                root = getRoot(schema, rootName);
            }
            // Both root lookups return null rather than throwing, so this is the single point
            // where a missing root is reported.
            if (root == null) throw new IllegalArgumentException("Could not find root!");
            // Passing a null tree skips the lookup, so the root is always a fresh goal that
            // becomes the tree's starting node.
            SpecificationTree specificationTree = new SpecificationTreeImpl(getSpecificationGoal(null, root));
            // The structure pass must run first: the relationship pass looks endpoints up by
            // identifier, and if they were not yet in the tree it would create new goals attached
            // to nothing.
            recursiveTraverseGoals(specificationTree, root);
            recursiveTraverseGoalRelationships(specificationTree, root);

            return specificationTree;
        } catch (XMLParseException e) {
            // Only the message of the XMLParseException is kept in the rethrown exception, and its
            // cause is dropped.
            throw new ParserConfigurationException(e.getMessage());
        }
    }

    // Returns the first schema child whose name equals rootName, or null if none matches. Every
    // child is cast to Goal, so a non-goal child would fail with ClassCastException.
    private static Goal getRoot(Schema schema, String rootName) {
        Goal root = null;
        for (ModelElement element : schema.getChildren()) {
            Goal goal = (Goal) element;
            if (rootName.equals(goal.getName())) {
                root = goal;
                break;
            }
        }
        return root;
    }

    // Picks the first goal in schema order whose destination relationship list is empty. If
    // several goals qualify, any after the first are ignored.
    private static Goal getRoot(Schema schema) {
        Goal root = null;
        for (ModelElement element : schema.getChildren()) {
            Goal goal = (Goal) element;
            if (goal.getDestRelationships().isEmpty()) {
                root = goal;
                break;
            }
        }
        return root;
    }

    // Goals are identified only by name, so two diagram goals with equal names resolve to one
    // specification goal once the tree holds it.
    private static ParameterizedSpecificationGoal getSpecificationGoal(SpecificationTree specificationTree, Goal goal) {
        UniqueIdentifier identifier = StringIdentifier.getIdentifier(goal.getName());
        ParameterizedSpecificationGoal specificationGoal = specificationTree == null ? null : specificationTree.getSpecificationGoal(identifier);
        if (specificationGoal == null) {
            specificationGoal = new ParameterizedSpecificationGoal(identifier, createSpecificationParameters(goal.getParameters()), goal.getPreference());
        }
        return specificationGoal;
    }

    // Returns null, not an empty parameter set, when the goal has no parameters. Repeated
    // parameter names collapse into one entry of the set.
    private static SpecificationParameters createSpecificationParameters(final List<Parameter> goalParameters) {
        SpecificationParameters parameters = null;
        if (!goalParameters.isEmpty()) {
            Set<UniqueIdentifier> parameterNames = new HashSet<>();
            for (Parameter p : goalParameters)
                parameterNames.add(StringIdentifier.getIdentifier(p.getName()));
            parameters = new SpecificationParameters(parameterNames);
        }
        return parameters;
    }

    @SuppressWarnings("OverlyComplexMethod")
    private static void recursiveTraverseGoals(SpecificationTree tree, Goal goal) {
        ParameterizedSpecificationGoal parent = getSpecificationGoal(tree, goal);
        for (Relationship relationship : goal.getSrcRelationships()) {
            Goal child = (Goal) relationship.getChild();
            switch (relationship.getType()) {
                case AND:
                    tree.addChildSpecificationGoal(GoalType.CONJUNCTIVE, parent, getSpecificationGoal(tree, child));
                    recursiveTraverseGoals(tree, child);
                    break;
                case OR:
                    tree.addChildSpecificationGoal(GoalType.DISJUNCTIVE, parent, getSpecificationGoal(tree, child));
                    recursiveTraverseGoals(tree, child);
                    break;
            }
        }
    }

    @SuppressWarnings("OverlyComplexMethod")
    private static void recursiveTraverseGoalRelationships(SpecificationTree tree, Goal goal) {
        ParameterizedSpecificationGoal source = getSpecificationGoal(tree, goal);
        for (Relationship relationship : goal.getSrcRelationships()) {
            Goal destination = (Goal) relationship.getChild();
            switch (relationship.getType()) {
                case TRIGGERS:
                    // Positive and negative triggers take the same path here. The difference is
                    // applied in getSpecificationEvent from the relationship's type.
                    TriggerRelationship positiveTrigger = ((TriggerRelationship) relationship);
                    tree.addTrigger(getSpecificationEvent(tree, positiveTrigger, source, createSpecificationParameters(positiveTrigger.getParameters())),
                            source, getSpecificationGoal(tree, destination));
                    break;
                case NEGATIVE_TRIGGERS:
                    TriggerRelationship negativeTrigger = (TriggerRelationship) relationship;
                    tree.addTrigger(getSpecificationEvent(tree, negativeTrigger, source, createSpecificationParameters(negativeTrigger.getParameters())),
                            source, getSpecificationGoal(tree, destination));
                    break;
                case PRECEDENCE:
                    tree.addPrecedes(source, getSpecificationGoal(tree, destination));
                    break;
                case AND:
                case OR:
                    recursiveTraverseGoalRelationships(tree, destination);
                    break;
            }
        }
    }

    // Events are keyed by source goal plus trigger name, so a second trigger with the same name
    // from the same source reuses the first event. The parameters passed for that second trigger
    // are then ignored.
    private static SpecificationEvent getSpecificationEvent(SpecificationTree tree, TriggerRelationship trigger, ParameterizedSpecificationGoal source, SpecificationParameters parameters) {
        UniqueIdentifier identifier = StringIdentifier.getIdentifier(trigger.getName());
        SpecificationEvent triggerEvent = tree.getSpecificationEvent(source.getIdentifier(), identifier);
        if (triggerEvent == null) {
            // Only the two trigger types create an event. Any other type leaves triggerEvent null.
            switch (trigger.getType()) {
                case TRIGGERS:
                    triggerEvent = new SpecificationEvent(SpecificationEvent.SpecificationEventType.POSITIVE, identifier, parameters);
                    break;
                case NEGATIVE_TRIGGERS:
                    triggerEvent = new SpecificationEvent(SpecificationEvent.SpecificationEventType.NEGATIVE, identifier, parameters);
                    break;
            }
        }
        return triggerEvent;
    }

    @SuppressWarnings({"OverlyLongMethod", "StringConcatenationMissingWhitespace"})
    public static void main(String[] args) throws IOException, SAXException, ParserConfigurationException, XMLParseException {
        // Relative paths resolve against the working directory, so the models folder must sit
        // there when main runs.
        Path[] validModels = {
                Paths.get("models/GoalDiagram1.goal"),
                Paths.get("models/GoalDiagram2.goal"),
                Paths.get("models/GoalDiagram3.goal"),
                Paths.get("models/GoalDiagram4.goal"),
                Paths.get("models/GoalDiagram5.goal"),
                Paths.get("models/GoalDiagram6.goal"),
                Paths.get("models/GoalDiagram7.goal"),
                Paths.get("models/GoalDiagram8.goal"),
                Paths.get("models/GoalDiagram9.goal"),
                Paths.get("models/GoalDiagram10.goal"),
                Paths.get("models/GoalDiagram11.goal"),
                Paths.get("models/GoalDiagram12.goal"),
                Paths.get("models/GoalDiagram13.goal"),
                Paths.get("models/GoalDiagram14.goal"),
                Paths.get("models/GoalDiagram15.goal"),
                Paths.get("models/GoalDiagram16.goal"),
                Paths.get("models/GoalDiagram17.goal"),
                Paths.get("models/GoalDiagram18.goal"),
                Paths.get("models/GoalDiagram19.goal"),
                Paths.get("models/GoalParameters1.goal"),
                Paths.get("models/ValidTriggersCycle1.goal")
        };
        Path[] invalidModels = {
                Paths.get("models/InvalidCrossTreeTrigger.goal"),
                Paths.get("models/InvalidPrecedes1.goal"),
                Paths.get("models/InvalidPrecedes2.goal"),
                Paths.get("models/InvalidPrecedesCycle1.goal"),
                Paths.get("models/InvalidPrecedesCycle2.goal"),
                Paths.get("models/InvalidTriggers1.goal"),
                Paths.get("models/InvalidTriggers2.goal"),
                Paths.get("models/InvalidTriggersCycle1.goal"),
                Paths.get("models/InvalidTriggersCycle2.goal"),
                Paths.get("models/InvalidTriggersPrecedesCycle1.goal"),
                Paths.get("models/InvalidTriggersPrecedesCycle2.goal"),
                Paths.get("models/InvalidTriggersPrecedesCycle3.goal")
        };
        // Every model, valid or not, is parsed with the root selected by this fixed name rather
        // than by structure.
        String root = "Goal0";
        // The valid and invalid lists are processed the same way. They differ only in the outcome
        // expected for their files.
        for (Path path : validModels) test(path, root);
        for (Path path : invalidModels) test(path, root);
    }

    @SuppressWarnings("CallToPrintStackTrace")
    private static void test(Path path, String root) throws IOException, SAXException, ParserConfigurationException, XMLParseException {
        try {
            SpecificationTree specificationTree = parseFile(path, root);
            // The instance tree is built only to see whether it throws. The result is discarded.
            new InstanceTreeImpl(specificationTree);
            System.out.println(String.format("Parsing File '%s'. OK", path.toString()));
        } catch (ConstraintViolationException e) {
            System.err.println(String.format("Parsing File '%s'. FAILED: %s", path.toString(), e.getMessage()));
        } catch (Exception e) {
            System.err.println(String.format("Parsing File '%s'. UNKNOWN", path.toString()));
            e.printStackTrace();
        }
    }
}
