package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The specification tree of goals: AND/OR decomposition under one root, the trigger events each
 * goal raises with the goals they point to, and the precedes relations.
 */
public class GoalSpecificationTree<T extends GoalInstance> {

	/** The achievement of a goal, which any goal can report. */
	public static final EventSpec ACHIEVED = new EventSpec("achieved", new FormalParameters(), EventSpec.eventType.ACHIEVED);

	/** Makes the instances of this tree. */
	@SuppressWarnings("rawtypes")
	protected GoalInstanceFactory instanceFactory;

	protected Map<UniqueIdentifier, GoalSpecification> Goals = new LinkedHashMap<UniqueIdentifier, GoalSpecification>();

	private GoalSpecification root;
	private final Map<GoalSpecification, Map<UniqueIdentifier, EventSpec>> triggers = new LinkedHashMap<GoalSpecification, Map<UniqueIdentifier, EventSpec>>();
	private final Map<EventSpec, List<GoalSpecification>> destinations = new IdentityHashMap<EventSpec, List<GoalSpecification>>();

	/** Adds a goal; the first one added is the root. */
	protected GoalSpecification addGoal(UniqueIdentifier identifier) {
		GoalSpecification goal = new GoalSpecification(identifier, Goals.size() + 1);
		Goals.put(identifier, goal);
		if (root == null) {
			root = goal;
		}
		return goal;
	}

	protected void addChild(GoalSpecification parent, GoalSpecification child, boolean disjunctive) {
		parent.children.add(child);
		parent.disjunctive = disjunctive;
		child.parent = parent;
	}

	protected void addTrigger(GoalSpecification source, UniqueIdentifier eventIdentifier, EventSpec event, GoalSpecification destination) {
		Map<UniqueIdentifier, EventSpec> events = triggers.get(source);
		if (events == null) {
			events = new LinkedHashMap<UniqueIdentifier, EventSpec>();
			triggers.put(source, events);
		}
		events.put(eventIdentifier, event);
		if (!destinations.containsKey(event)) {
			destinations.put(event, new ArrayList<GoalSpecification>());
		}
		destinations.get(event).add(destination);
	}

	protected void addPrecedes(GoalSpecification source, GoalSpecification destination) {
		destination.predecessors.add(source);
	}

	public GoalSpecification getRoot() {
		return root;
	}

	public GoalSpecification getGoal(UniqueIdentifier identifier) {
		return Goals.get(identifier);
	}

	public GoalSpecification getGoalByName(String name) {
		for (GoalSpecification goal : Goals.values()) {
			if (goal.getIdentifier().toString().equals(name)) {
				return goal;
			}
		}
		return null;
	}

	/** Returns the trigger events the goal raises, by event identifier. */
	public Map<UniqueIdentifier, EventSpec> getTriggers(GoalSpecification goal) {
		Map<UniqueIdentifier, EventSpec> result = triggers.get(goal);
		return (result == null) ? Collections.<UniqueIdentifier, EventSpec>emptyMap() : result;
	}

	/** Returns the first trigger event of that name, or null. */
	public EventSpec getEventByName(String name) {
		for (Map<UniqueIdentifier, EventSpec> events : triggers.values()) {
			for (EventSpec event : events.values()) {
				if (event.getName().equals(name)) {
					return event;
				}
			}
		}
		return null;
	}

	/** Returns the goals the event points to. */
	public List<GoalSpecification> getDestinations(EventSpec event) {
		List<GoalSpecification> result = destinations.get(event);
		return (result == null) ? Collections.<GoalSpecification>emptyList() : result;
	}

	/** Returns true if a positive trigger points to the goal, so that only its event makes it. */
	public boolean isTriggered(GoalSpecification goal) {
		for (Map.Entry<EventSpec, List<GoalSpecification>> entry : destinations.entrySet()) {
			if (entry.getKey().isPositive() && entry.getValue().contains(goal)) {
				return true;
			}
		}
		return false;
	}

	public GoalSpecification getParent(GoalSpecification goal) {
		return goal.parent;
	}

	public List<GoalSpecification> getChildren(GoalSpecification goal) {
		return goal.children;
	}

	public boolean isDisjunctive(GoalSpecification goal) {
		return goal.disjunctive;
	}

	public java.util.Set<GoalSpecification> getPredecessors(GoalSpecification goal) {
		return goal.predecessors;
	}
}
