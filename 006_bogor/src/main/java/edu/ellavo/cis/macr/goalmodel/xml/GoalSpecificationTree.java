/*
 * Builds this package's specification tree from one goal diagram using two parsers. The goal-model
 * runtime's parser supplies the goals, decomposition, precedence and triggers. The agentTool XML
 * parser supplies each trigger link's parameters and min/max bounds. All goals are added first,
 * because the later wiring steps look them up by identifier. The class also acts as a goal
 * provider and an identifier provider, through the inherited lookup and StringIdentifier.
 */
package edu.ellavo.cis.macr.goalmodel.xml;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.macr.goal.model.GoalType;
import edu.ellavo.cis.macr.goal.model.InstanceTreeImpl;
import edu.ellavo.cis.macr.goal.model.ParameterizedSpecificationGoal;
import edu.ellavo.cis.macr.goal.model.SpecificationEvent;
import edu.ellavo.cis.macr.goal.model.SpecificationTree;
import edu.ellavo.cis.macr.goal.model.xml.Parser;
import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.FormalParameters;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.ParameterPair;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.organization.model.xml.SpecificationGoalProvider;
import edu.ellavo.cis.macr.organization.model.xml.UniqueIdentifierProvider;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A specification tree read from a goal diagram. The goal-model runtime's parser reads the file
 * (its root is the first goal nothing points to) and its instance tree checks the model's rules,
 * so an invalid model is rejected here as there; the trigger bounds min and max are read from the
 * diagram's trigger links.
 */
public class GoalSpecificationTree<T extends GoalInstance> extends edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree<T>
		implements SpecificationGoalProvider<SpecificationGoal>, UniqueIdentifierProvider {

	/**
	 * Leaves the tree empty, so getRoot returns null until goals are added through the inherited
	 * protected methods.
	 */
	public GoalSpecificationTree() {
	}

	public GoalSpecificationTree(String goalFile) {
		try {
			SpecificationTree tree = Parser.parseFile(Paths.get(goalFile), null);
			// The new instance tree is thrown away. Only building it matters, and any exception it
			// raises goes to the catch below.
			new InstanceTreeImpl(tree);
			Map<String, TriggerRelationship> links = new HashMap<String, TriggerRelationship>();
			for (ModelElement element : new XMLParser(goalFile).getSchema(Schema.DiagramType.GOAL).getChildren()) {
				for (Relationship relationship : ((Goal) element).getSrcRelationships()) {
					if (relationship instanceof TriggerRelationship) {
						// The key is source goal name plus trigger name. It has to match the key
						// built from the goal identifier and event identifier further down. If a
						// key repeats, the last link replaces the earlier one.
						links.put(element.getName() + "/" + relationship.getName(), (TriggerRelationship) relationship);
					}
				}
			}
			// The first pass registers every goal so the second pass can resolve children,
			// predecessors and destinations. Whichever goal the runtime tree lists first becomes
			// the root.
			for (ParameterizedSpecificationGoal goal : tree.getSpecificationGoals()) {
				addGoal(goal.getIdentifier());
			}
			for (ParameterizedSpecificationGoal goal : tree.getSpecificationGoals()) {
				for (ParameterizedSpecificationGoal child : tree.getChildren(goal)) {
					// The parent's disjunctive flag is set again for each child, always from the
					// parent's own goal type.
					addChild(getGoal(goal.getIdentifier()), getGoal(child.getIdentifier()), tree.getGoalType(goal) == GoalType.DISJUNCTIVE);
				}
				for (ParameterizedSpecificationGoal predecessor : tree.getPredecessors(goal)) {
					addPrecedes(getGoal(predecessor.getIdentifier()), getGoal(goal.getIdentifier()));
				}
				for (Map.Entry<SpecificationEvent, Set<ParameterizedSpecificationGoal>> trigger : tree.getTriggers(goal).entrySet()) {
					// One EventSpec is made per trigger and shared by all its destinations, so the
					// destination map, which is keyed by identity, collects them under one key. If
					// no link is found, newEventSpec gets null and throws, and the catch wraps
					// that error.
					EventSpec event = newEventSpec(trigger.getKey(), links.get(goal.getIdentifier() + "/" + trigger.getKey().getIdentifier()));
					for (ParameterizedSpecificationGoal destination : trigger.getValue()) {
						addTrigger(getGoal(goal.getIdentifier()), trigger.getKey().getIdentifier(), event, getGoal(destination.getIdentifier()));
					}
				}
			}
		} catch (Exception e) {
			// Every failure is rethrown as an unchecked exception with the cause attached. That
			// covers a file that cannot be read, a rule violation and a bad bound.
			throw new IllegalArgumentException("Cannot read goal model " + goalFile + ": " + e.getMessage(), e);
		}
	}

	/** Makes the event of a trigger, with the parameters, min and max of its first link. */
	private static EventSpec newEventSpec(SpecificationEvent event, TriggerRelationship link) {
		List<ParameterPair> pairs = new ArrayList<ParameterPair>();
		for (Parameter parameter : link.getParameters()) {
			// Every parameter gets the type String.
			pairs.add(new ParameterPair(parameter.getName(), String.class));
		}
		// Every event type other than NEGATIVE becomes POSITIVE.
		EventSpec.eventType type = (event.getType() == SpecificationEvent.SpecificationEventType.NEGATIVE) ? EventSpec.eventType.NEGATIVE : EventSpec.eventType.POSITIVE;
		return new EventSpec(event.getIdentifier().toString(), new FormalParameters(pairs), type, number(link.getMin()), number(link.getMax()));
	}

	private static Integer number(String bound) {
		// A missing or blank bound gives null, meaning no bound. For example, " 3 " gives 3, while
		// "x" throws NumberFormatException.
		return (bound == null || bound.trim().isEmpty()) ? null : Integer.valueOf(bound.trim());
	}

	@Override
	public SpecificationGoal getSpecificationGoal(UniqueIdentifier identifier) {
		// Uses the inherited map lookup, so an unknown identifier returns null.
		return getGoal(identifier);
	}

	@Override
	public UniqueIdentifier getUniqueIdentifier(String name) {
		return StringIdentifier.getIdentifier(name);
	}
}
