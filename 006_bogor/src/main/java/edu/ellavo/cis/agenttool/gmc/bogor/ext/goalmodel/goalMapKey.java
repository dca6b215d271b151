package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;

import java.util.Objects;

/**
 * Key of the instance factory's map: the parent instance, the specification and the event that
 * made the instance.
 */
class goalMapKey {

	private final GoalInstanceExtension parent;
	private final GoalSpecification goal;
	private final EventSpec event;

	goalMapKey(GoalInstanceExtension parent, GoalSpecification g, EventSpec e) {
		this.parent = parent;
		this.goal = g;
		this.event = e;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof goalMapKey)) {
			return false;
		}
		goalMapKey other = (goalMapKey) obj;
		return Objects.equals(parent, other.parent) && Objects.equals(goal, other.goal) && Objects.equals(event, other.event);
	}

	@Override
	public int hashCode() {
		return Objects.hash(parent, goal, event);
	}
}
