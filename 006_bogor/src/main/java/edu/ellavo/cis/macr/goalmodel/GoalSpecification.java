package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A goal of the specification tree: its place in the AND/OR tree and the goals that precede it.
 */
public class GoalSpecification implements SpecificationGoal {

	private final UniqueIdentifier identifier;
	private final long uid;
	GoalSpecification parent;
	boolean disjunctive;
	final List<GoalSpecification> children = new ArrayList<GoalSpecification>();
	final Set<GoalSpecification> predecessors = new LinkedHashSet<GoalSpecification>();

	GoalSpecification(UniqueIdentifier identifier, long uid) {
		this.identifier = identifier;
		this.uid = uid;
	}

	@Override
	public UniqueIdentifier getIdentifier() {
		return identifier;
	}

	/** The number of the goal in its tree, from 1. */
	public long getUid() {
		return uid;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	@Override
	public String toString() {
		return identifier.toString();
	}
}
