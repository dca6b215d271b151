/*
 * Holds a list of goal-and-trigger entries beside a list of goals, returning the very list
 * references it was given.
 */
package edu.ellavo.cis.agenttool.menubar.views;

import edu.ellavo.cis.agenttool.core.model.Goal;

import java.util.List;

public class Pair {
	List<PairT> pairTs;
	List<Goal> goals;
	
	public Pair(List<PairT> ts, List<Goal> goals){
		this.pairTs = ts;
		this.goals = goals;
	}
	
	public List<PairT> getPairT(){
		return this.pairTs;
	}
	
	public List<Goal> getGoalB(){
		return this.goals;
	}
}
