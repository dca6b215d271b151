/*
 * Goal specification tree that also holds an event counter, a byte compresser and two fixed events
 * with no parameters. Each constructor installs a DefaultInstanceFactory and an 8-wide compresser.
 * The event counter can be replaced later by addEventsWithParams. The wrapping constructor keeps
 * another tree and leaves the counter unset.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.FormalParameters;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.xml.GoalSpecificationTree;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class GoalSpecificationTreeExtension<T extends GoalInstanceExtension> extends GoalSpecificationTree<T>{
	
	/**
	 * achievedGoal's spec is what the checker module attaches to every candidate triple for a leaf
	 * goal.
	 */
	public enum staticEvents {
		achievedGoal("achieved", EventSpec.eventType.ACHIEVED),
		nothingHappened("nothing happened", EventSpec.eventType.NOTHING);	
	
		EventSpec event;
		
		staticEvents(String name, EventSpec.eventType event) {
			this.event = new EventSpec(name, voidParams, event);
		}
		
		public EventSpec getEventSpec() {
			return event;
		}
	}
	
	static FormalParameters voidParams = new FormalParameters();
	private static final long serialVersionUID = 1L;
	
	private Compresser goalTreeCompresser;
	private GoalSpecificationTree<GoalInstanceExtension> tree;
	private EventCount eventCount;
	
	/**
	 * Counts start from the given event-to-parameter-names map.
	 */
	public GoalSpecificationTreeExtension(Map<EventSpec, Vector<Object>> eventsWithParams) {
		super();
		instanceFactory = new DefaultInstanceFactory();
		eventCount = new EventCount(eventsWithParams);
		goalTreeCompresser = new Compresser((byte) 8);
		
	}
	
	/**
	 * Starts with an empty counter; the checker module replaces it once event bounds are known.
	 */
	public GoalSpecificationTreeExtension(String file) {
		super(file);
		instanceFactory = new DefaultInstanceFactory();
		eventCount = new EventCount();
		goalTreeCompresser = new Compresser((byte) 8);
	}
	
	public GoalSpecificationTreeExtension() {
		super();
		eventCount = new EventCount();
		goalTreeCompresser = new Compresser((byte) 8);
		instanceFactory = new DefaultInstanceFactory();
	}

	
	/**
	 * The event counter stays null here until addEventsWithParams runs.
	 */
	public GoalSpecificationTreeExtension(GoalSpecificationTree<GoalInstanceExtension> tree) {
		super();
		this.tree = tree;
		goalTreeCompresser = new Compresser((byte) 8);
		instanceFactory = new DefaultInstanceFactory();
	}
	
	public GoalSpecificationTree<GoalInstanceExtension> getGoalSpecificationTree(){
		return tree;
	}
	
	
	/**
	 * Replaces the whole counter, so any counts gathered before are dropped.
	 */
	public void addEventsWithParams(Map<EventSpec, Vector<Object>> eventsWithParams) {
		this.eventCount = new EventCount(eventsWithParams);
	}
	
	public Compresser getGoalTreeCompresser() {
		return goalTreeCompresser;
	}
	
	public EventCount getEventCount() {
		return eventCount;
	}
	
	/**
	 * Copies the trigger values into a new list, so callers can change the result without touching
	 * the tree's triggers.
	 */
	public Collection<EventSpec> getTriggerEvents(GoalSpecification spec) {
		Collection<EventSpec> result = new LinkedList<EventSpec>();
		Map<UniqueIdentifier, EventSpec> triggers = super.getTriggers(spec);
		for (EventSpec event : triggers.values()) {
			result.add(event);
		}
		return result;
	}
	
	public Collection<GoalSpecification> getSpecGoals() {
		return Goals.values();
	}
}
