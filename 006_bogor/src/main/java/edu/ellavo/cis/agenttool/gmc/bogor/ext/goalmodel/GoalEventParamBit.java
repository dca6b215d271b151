package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;

/**
 * A goal, one of its events and the parameter at a given bit index.
 */
public class GoalEventParamBit {
	private final GoalInstanceExtension goal;
	private final EventSpec event;
	private final Object Params;
	private final int index;

	/**
	 * @return the goal
	 */
	public GoalInstanceExtension getGoal() {
		return goal;
	}
	
	public GoalSpecification getGoalSpec(){
		return getGoal().getSpecificationGoal();
	}
	

	/**
	 * @return the event
	 */
	public EventSpec getEvent() {
		return event;
	}

	/**
	 * @param goal
	 * @param event
	 * @param paramaters
	 * @param index
	 */
	public GoalEventParamBit(GoalInstanceExtension goal, EventSpec event,
			Object paramaters, int index) {
		super();
		this.Params = paramaters;
		this.goal = goal;
		this.event = event;
		this.index = index;
	}
	
	/**
	 * Built from a fired event, which has no parameter bit, so the index is -1.
	 */
	public GoalEventParamBit(Event<?> e){
		super();
		event = e.getEvent();
		goal = e.getInstance();
		Params=e.getParams();
		index = -1;
	}

	/**
	 * @return the params
	 */
	public Object getParamater() {
		return Params;
	}
	
	/**
	 * Positive events are triggers; only these consume a parameter bit on rollback.
	 */
	public boolean isTrigger(){
		return event.isPositive();
	}
	
	public int getBit(){
		return index;
	}
	
	public String toString(){
		String result="";
		result += event.toString() + " bit=" + getBit();
		return result;
	}
}
