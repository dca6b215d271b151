package edu.ellavo.cis.macr.goalmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds each instance goal in exactly one of the six sets, each set in the order the goals were
 * made, so that a set lists the same goals alike however they came into it.
 */
public class GoalSets<T extends GoalInstance> {

	/** The sets; checkers encode the ordinal into their states. */
	public enum SetType {
		triggered, active, removed, obviated, achieved, failed
	}

	private final Map<SetType, Set<T>> sets = new EnumMap<SetType, Set<T>>(SetType.class);

	public GoalSets() {
		for (SetType type : SetType.values()) {
			sets.put(type, new TreeSet<T>());
		}
	}

	public Set<T> getSet(SetType type) {
		return sets.get(type);
	}

	public Set<T> getAllGoals() {
		Set<T> result = new TreeSet<T>();
		for (Set<T> set : sets.values()) {
			result.addAll(set);
		}
		return result;
	}

	/** Returns the set holding the goal, or null. */
	public SetType getType(T goal) {
		for (Map.Entry<SetType, Set<T>> entry : sets.entrySet()) {
			if (entry.getValue().contains(goal)) {
				return entry.getKey();
			}
		}
		return null;
	}

	public boolean inSet(SetType type, T goal) {
		return sets.get(type).contains(goal);
	}

	/** Puts the goal in the set, taking it out of the one it was in. */
	public void move(SetType type, T goal) {
		removeGoal(goal);
		sets.get(type).add(goal);
	}

	/** Moves into the set those of the goals that are still in some set. */
	public void moveWhenIn(SetType type, Collection<T> goals) {
		for (T goal : goals) {
			if (getType(goal) != null) {
				move(type, goal);
			}
		}
	}

	public void removeGoal(T goal) {
		for (Set<T> set : sets.values()) {
			set.remove(goal);
		}
	}

	/** Lists each set's goals by name and parameter, sorted, so equal states print alike. */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (SetType type : SetType.values()) {
			List<String> goals = new ArrayList<String>();
			for (T goal : sets.get(type)) {
				goals.add(goal.getSpecName() + "(" + goal.getParameters() + ")");
			}
			Collections.sort(goals);
			result.append(type).append(": ").append(goals).append("\n");
		}
		return result.toString();
	}
}
