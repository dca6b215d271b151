/*
 * Pairs a goal with a flag saying whether a trigger exists and a separate trigger relationship;
 * each is set on its own, so the flag does not depend on the trigger being set.
 */
package edu.ellavo.cis.agenttool.menubar.views;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;

public class PairT {
	Goal goal;
	TriggerRelationship trigger;
	boolean existTrigger;
	
	/**
	 * The trigger stays null until setTrigger is called.
	 */
	public PairT(Goal goal, boolean isTrigger){
		this.goal = goal;
		this.existTrigger = isTrigger;
	}
	
	public Goal getGoal(){
		return this.goal;
	}
	
	public boolean isTrigger(){
		return this.existTrigger;
	}
	
	public void existTrigger(boolean isTrigger){
		this.existTrigger = isTrigger;
	}
	
	public void setTrigger(TriggerRelationship t){
		this.trigger = t;
	}
	
	public TriggerRelationship getTrigger(){
		return this.trigger;
	}
}
