/*
 * The constructor takes a snapshot of a collection. Later, afterState compares another collection
 * against that snapshot and fills the added and removed sets, which the query methods then read.
 */
package edu.ellavo.cis.macr.goalmodel;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The difference between a collection before a step and after it.
 */
public class ChangeList<T> {

	private final Set<T> before;
	private final Set<T> added = new LinkedHashSet<T>();
	private final Set<T> removed = new LinkedHashSet<T>();

	public ChangeList(Collection<T> before) {
		this.before = new LinkedHashSet<T>(before);
	}

	/**
	 * Both sets are rebuilt on every call, so a second call replaces the earlier result. For
	 * example, before {a,b} and after {b,c} gives added {c} and removed {a}.
	 */
	public void afterState(Collection<T> after) {
		added.clear();
		added.addAll(after);
		added.removeAll(before);
		removed.clear();
		removed.addAll(before);
		removed.removeAll(after);
	}

	public Set<T> getAdded() {
		return added;
	}

	public Set<T> getRemoved() {
		return removed;
	}

	public boolean added() {
		return !added.isEmpty();
	}

	public boolean removed() {
		return !removed.isEmpty();
	}

	public boolean changed() {
		return added() || removed();
	}
}
