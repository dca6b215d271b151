package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An instance goal in the tree: its parent, its children, and as parameter the actual parameter
 * of the event that made it. Instances are numbered in the order they are made and compare by
 * that number.
 */
public class GoalInstance extends InstanceGoal<Object> implements Comparable<GoalInstance> {

	private static long counter;

	private final GoalInstance parent;
	private final long uid;
	private final UID source;
	private final Set<GoalInstance> children = new LinkedHashSet<GoalInstance>();

	public GoalInstance(GoalInstance parent, GoalSpecification g, Event<?> e, UID source) {
		this(parent, g, e, source, next());
	}

	private GoalInstance(GoalInstance parent, GoalSpecification g, Event<?> e, UID source, long uid) {
		super(g, (e == null) ? null : e.getParams(), (int) uid);
		this.parent = parent;
		this.source = source;
		this.uid = uid;
	}

	private static synchronized long next() {
		return ++counter;
	}

	public long getUid() {
		return uid;
	}

	public GoalInstance getInstanceParent() {
		return parent;
	}

	@Override
	public GoalSpecification getSpecificationGoal() {
		return (GoalSpecification) super.getSpecificationGoal();
	}

	/** The specification, as the tree's type of this goal. */
	public Object getGoalType() {
		return getSpecificationGoal();
	}

	public String getSpecName() {
		return source.toString();
	}

	public Set<GoalInstance> getChildren() {
		return children;
	}

	/** The children and all their descendants. */
	public Collection<GoalInstance> getChildrenPlus() {
		Collection<GoalInstance> result = new ArrayList<GoalInstance>();
		for (GoalInstance child : children) {
			result.add(child);
			result.addAll(child.getChildrenPlus());
		}
		return result;
	}

	public void addChild(GoalInstance child) {
		children.add(child);
	}

	public void removeChild(GoalInstance child) {
		children.remove(child);
	}

	@Override
	public int compareTo(GoalInstance other) {
		return Long.compare(uid, other.uid);
	}

	@Override
	public String toString() {
		return super.toString() + "(" + getParameters() + ")";
	}
}
