package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.goal.model.InstanceTreeRules;
import edu.ellavo.cis.macr.goalmodel.GoalSets.SetType;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import utils.InstanceToSpecSetToInstanceSet;

/**
 * The instance goals of one specification tree in their six sets, run by the rules of the
 * goal-model runtime (InstanceTreeRules); an instance made by an event takes the event's
 * parameter. An event is the trigger of its name that the goal of the instance raising it has.
 * Unlike that runtime's instance tree, events are taken from any instance, as a checker replays
 * them.
 */
public class GoalInstanceTree<T extends GoalInstance> extends InstanceTreeRules<T, GoalSpecification, Event<T>> {

	private static final EventSpec INITIAL = new EventSpec("initial", new FormalParameters(), EventSpec.eventType.NOTHING);

	protected GoalSets<T> goalSets = new GoalSets<T>();

	protected T root;

	private final edu.ellavo.cis.macr.goalmodel.xml.GoalSpecificationTree<T> specificationTree;

	private InstanceToSpecSetToInstanceSet specSet = new InstanceToSpecSetToInstanceSet();

	public GoalInstanceTree(edu.ellavo.cis.macr.goalmodel.xml.GoalSpecificationTree<T> specificationTree) {
		this.specificationTree = specificationTree;
	}

	public T getRoot() {
		return root;
	}

	/** Makes the root and the goals that need no trigger, all with the given parameter. */
	public ChangeList<T> initalTriggers(String param) {
		ChangeList<T> changes = new ChangeList<T>(goalSets.getAllGoals());
		root = instantiate(null, specificationTree.getRoot(), new Event<T>(null, INITIAL, param));
		activate();
		changes.afterState(goalSets.getAllGoals());
		return changes;
	}

	/** Applies the event at its instance. */
	public void occured(Event<T> event) {
		T instance = event.getInstance();
		EventSpec spec = event.getEvent();
		switch (spec.getType()) {
		case ACHIEVED:
			end(instance, State.ACHIEVED);
			break;
		case FAILED:
			end(instance, State.FAILED);
			break;
		case POSITIVE:
		case NEGATIVE:
			spec = specificationTree.getTriggers(instance.getSpecificationGoal()).get(StringIdentifier.getIdentifier(spec.getName()));
			for (GoalSpecification destination : specificationTree.getDestinations(spec)) {
				trigger(instance, destination, spec.isPositive(), event);
			}
			break;
		default:
			break;
		}
		activate();
	}

	@Override
	protected State stateOf(T instanceGoal) {
		SetType type = goalSets.getType(instanceGoal);
		return (type == null) ? null : State.valueOf(type.name().toUpperCase());
	}

	@Override
	protected void setStateOf(T instanceGoal, State state) {
		goalSets.move(SetType.valueOf(state.name().toLowerCase()), instanceGoal);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T make(T parent, GoalSpecification goal, Event<T> cause) {
		T instance = (T) specificationTree.instanceFactory.newInstance(parent, goal, cause);
		if (parent != null) {
			parent.addChild(instance);
		}
		specSet.add(parent, goal, instance);
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T parentInstanceOf(T instanceGoal) {
		return (T) instanceGoal.getInstanceParent();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<T> childInstancesOf(T instanceGoal) {
		return (Collection<T>) (Collection<?>) instanceGoal.getChildren();
	}

	@Override
	protected Collection<T> instances() {
		return goalSets.getAllGoals();
	}

	@Override
	protected GoalSpecification specificationOf(T instanceGoal) {
		return instanceGoal.getSpecificationGoal();
	}

	@Override
	protected GoalSpecification parentGoalOf(GoalSpecification goal) {
		return specificationTree.getParent(goal);
	}

	@Override
	protected Collection<GoalSpecification> childGoalsOf(GoalSpecification goal) {
		return specificationTree.getChildren(goal);
	}

	@Override
	protected Collection<GoalSpecification> predecessorsOf(GoalSpecification goal) {
		return specificationTree.getPredecessors(goal);
	}

	@Override
	protected boolean isDisjunctive(GoalSpecification goal) {
		return specificationTree.isDisjunctive(goal);
	}

	@Override
	protected boolean isTriggered(GoalSpecification goal) {
		return specificationTree.isTriggered(goal);
	}

	public boolean isRootAchieved() {
		return root != null && goalSets.inSet(SetType.achieved, root);
	}

	/** The active goals, the leaves that can be achieved now, as the element type the caller asks for. */
	@SuppressWarnings("unchecked")
	public <E extends GoalInstance> Collection<E> getLeafGoals() {
		return new ArrayList<E>((Collection<E>) goalSets.getSet(SetType.active));
	}

	public Set<T> getInstanceGoals() {
		return goalSets.getAllGoals();
	}

	public InstanceToSpecSetToInstanceSet getSpecSet() {
		return specSet;
	}

	public void setSpecSet(InstanceToSpecSetToInstanceSet specSet) {
		this.specSet = specSet;
	}

	/** Returns the first active instance of the goal made with that parameter, or null. */
	public T getActiveInstanceByParam(GoalSpecification spec, String param) {
		for (T instance : goalSets.getSet(SetType.active)) {
			if (instance.getSpecificationGoal() == spec && String.valueOf(instance.getParameters()).equals(param)) {
				return instance;
			}
		}
		return null;
	}

	/** Prints each goal's trigger events with the goals they point to. */
	public void printTriggersPlus() {
		for (GoalSpecification goal : specificationTree.Goals.values()) {
			for (Map.Entry<edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier, EventSpec> trigger : specificationTree.getTriggers(goal).entrySet()) {
				System.out.println(goal + " -" + trigger.getValue().getType() + " " + trigger.getKey() + "-> " + specificationTree.getDestinations(trigger.getValue()));
			}
		}
	}
}
