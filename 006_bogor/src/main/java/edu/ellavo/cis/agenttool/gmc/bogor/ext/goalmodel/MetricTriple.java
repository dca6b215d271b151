package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * One transition of the checked state space: the state left, the goals it achieved or triggered
 * (their labels), the state reached and whether the top goal is then achieved.
 */
public class MetricTriple {

	public enum TransitionType {
		achieved, triggered
	}

	private final String prevousStateID;
	private final TransitionType type;
	private final boolean topGoalAchieved;
	private final SortedSet<String> currentState = new TreeSet<String>();
	private String stateID;
	private boolean root;

	public MetricTriple(String prevousStateID, TransitionType type, boolean topGoalAchieved) {
		this.prevousStateID = prevousStateID;
		this.type = type;
		this.topGoalAchieved = topGoalAchieved;
	}

	public void addCurrentState(String goal) {
		currentState.add(goal);
	}

	public void setStateID(String stateID) {
		this.stateID = stateID;
	}

	/** Marks the transition out of the initial state. */
	public void setRoot(boolean root) {
		this.root = root;
	}

	public SortedSet<String> getCurrentState() {
		return currentState;
	}

	public String getStateID() {
		return stateID;
	}

	public String getPrevousStateID() {
		return prevousStateID;
	}

	public TransitionType getType() {
		return type;
	}

	public boolean isTopGoalAchieved() {
		return topGoalAchieved;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MetricTriple)) {
			return false;
		}
		MetricTriple other = (MetricTriple) obj;
		return Objects.equals(prevousStateID, other.prevousStateID) && type == other.type && topGoalAchieved == other.topGoalAchieved
				&& currentState.equals(other.currentState) && Objects.equals(stateID, other.stateID) && root == other.root;
	}

	@Override
	public int hashCode() {
		return Objects.hash(prevousStateID, type, topGoalAchieved, currentState, stateID, root);
	}
}
