/*
 * Records how one step changed a goal instance tree so that the step can be undone. A tree-based
 * constructor starts an EditableChangeList for each goal set type and for the tree's full goal
 * collection, clones the tree's spec-to-instance mapping, and may hold the triples achieved in the
 * step; afterState then gives each list the post-step contents. backTrack reverses the step in a
 * fixed order: goal sets first, then event parameter bits and added goals, then the organization's
 * active goals, and finally it restores the cloned mapping and repairs parent links.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.ChangeList;
import edu.ellavo.cis.macr.goalmodel.GoalSets;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.organization.model.Organization;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import utils.InstanceToSpecSetToInstanceSet;

public class ExtendedChangeList implements IExtendedChangeList {
	/**
	 * none marks a list from the no-argument constructor, which has no tree, lists or mapping;
	 * backtracking does nothing in that state.
	 */
	private static enum ExetendedChangeListState {
		none, something;
	};

	private ExetendedChangeListState state;
	private final InstanceToSpecSetToInstanceSet instanceMapping;
	private HashMap<GoalSets.SetType, EditableChangeList> list;
	private EditableChangeList all;
	/**
	 * Triples achieved in the step; backTrackSpecEvent frees the parameter bit of each
	 * positive-event triple.
	 */
	private Set<Triple> triple;

	/**
	 * we need the tree to back track to it.
	 */
	private transient GoalInstanceTreeExtension goalTree;

	/**
	 * sets the Extended Change List in none state
	 */
	public ExtendedChangeList() {
		// Only toString checks for this state; changed, the getters and afterState need the lists
		// that a tree-based constructor builds.
		this.instanceMapping = null;
		state = ExetendedChangeListState.none;
		this.triple = new HashSet<Triple>();
	}

	/**
	 * sets the extended list in the first state
	 * 
	 * @param goalTree
	 */
	public ExtendedChangeList(GoalInstanceTreeExtension goalTree) {
		state = ExetendedChangeListState.something;
		this.triple = new HashSet<Triple>();
		this.goalTree = goalTree;
		this.list = new HashMap<GoalSets.SetType, EditableChangeList>();
		// Each list starts from its set as it stands before the step, and the mapping is cloned so
		// a later backTrack can restore it.
		this.all = new EditableChangeList(goalTree.getAll());
		GoalSets<GoalInstanceExtension> sets = goalTree.getGoalSet();
		for (GoalSets.SetType set : GoalSets.SetType.values()) {
			this.list.put(set, new EditableChangeList(sets.getSet(set)));
		}
		// create the mapping just before.
		this.instanceMapping = goalTree.getSpecSet().clone();
	}

	/**
	 * @param goalTree
	 * @param triple2
	 */
	public ExtendedChangeList(GoalInstanceTreeExtension goalTree,
			Triple achievement) {
		state = ExetendedChangeListState.something;
		this.goalTree = goalTree;
		this.list = new HashMap<GoalSets.SetType, EditableChangeList>();
		this.all = new EditableChangeList(goalTree.getAll());
		GoalSets<GoalInstanceExtension> sets = goalTree.getGoalSet();
		for (GoalSets.SetType set : GoalSets.SetType.values()) {
			this.list.put(set, new EditableChangeList(sets.getSet(set)));
		}
		this.triple = new HashSet<Triple>();
		// Starts the achieved-triple set with the given triple; more can be added through
		// addAchievedTriple.
		this.triple.add(achievement);
		// create the mapping just before.
		this.instanceMapping = goalTree.getSpecSet().clone();
	}

	public void backTrackSpecEvent() {
		if (triple == null) {
			System.err.println();
		}
		// Works on the tree given at construction, not the one passed to backTrack.
		if (state.equals(ExetendedChangeListState.something)) {
			GoalSpecificationTreeExtension specTree = goalTree
					.getSpecificationTree();
			EventCount events = specTree.getEventCount();

			for (Triple triple : triple) {
				// Only positive events clear the parameter bit the triple recorded, which makes
				// that parameter index unused again in EventCount.
				if (triple.getEvent().isPositive()) {
					events.decrementEventCount(triple.getEvent(), triple
							.getBit());
				}
			}
			// detach the added goals from their parents and release them
			for (GoalInstanceExtension g : all.getAdded()) {
				// The root has no parent to detach from, so it is only logged; every added goal,
				// root included, is marked unused and its UID given back to the factory.
				if (!goalTree.getRoot().equals(g)) {
					GoalInstanceExtension parent = g.getInstanceParent();
					parent.removeChild(g);
				} else {
					System.out.println(("No-parent" + g));
				}
				g.unUse();
			}
			// Goals leave the goal sets only after all of them have been detached and released.
			for (GoalInstanceExtension g : all.getAdded()) {
				goalTree.getGoalSet().removeGoal(g);
			}
		}
	}

	/**
	 * rollback the state changes
	 * 
	 * @param goalTree
	 * @param org
	 */
	public void backTrack(
			GoalInstanceTreeExtension goalTree,
			Organization<GoalSpecification, GoalInstanceExtension> org) {
		if (state.equals(ExetendedChangeListState.something)) {
			// Each set type is rolled back from its own change list before event bits and the
			// organization are touched.
			GoalSets<GoalInstanceExtension> set = goalTree.getGoalSet();

			// reverse the tree first
			goalTree.backtrack(getActive(), GoalSets.SetType.active, set);
			goalTree.backtrack(getRemoved(), GoalSets.SetType.removed, set);
			goalTree.backtrack(getTriggered(), GoalSets.SetType.triggered, set);
			goalTree.backtrack(getAchieved(), GoalSets.SetType.achieved, set);
			goalTree.backtrack(getObviated(), GoalSets.SetType.obviated, set);
			goalTree.backtrack(getFailed(), GoalSets.SetType.failed, set);

			// reverse the spec tree second
			this.backTrackSpecEvent();

			// reverse the organization last
			// we have recovered the removed..
			Set<GoalInstanceExtension> removedGoals = getRemovedGoals();
			// A goal dropped during the step is made active again; if that throws, its
			// specification is added to the organization first and the call repeated, and a second
			// failure propagates.
			for (GoalInstanceExtension goal : removedGoals) {
				try {
					org.addActiveGoal(goal);
				} catch (Exception e) {
					// we no longer have that entity around
					// add the goal specification
					org.addGoal((GoalSpecification) goal.getGoalType());
					org.addActiveGoal(goal);
				}
			}
			// we have to delete the existing goals from active
			Collection<GoalInstanceExtension> remove = getAddedGoals();
			Iterator<GoalInstanceExtension> it = remove.iterator();
			// Goals the step added to any set are taken out of the organization's active goals.
			while (it.hasNext()) {
				GoalInstanceExtension goal = it.next();
				org.removeActiveGoal(goal);
			}

			// set the tree to its original state.
			goalTree.setSpecSet(instanceMapping);
			// make sure the tree is all set right
			goalTree.fixparents();

		}
	}

	/**
	 * Requires a tree-based list; each set type's change list receives that set's contents after
	 * the step.
	 */
	protected void afterState(GoalInstanceTreeExtension goalTree) {
		GoalSets<GoalInstanceExtension> sets = goalTree.getGoalSet();
		for (GoalSets.SetType type : GoalSets.SetType.values()) {
			this.list.get(type).afterState(sets.getSet(type));
		}
		all.afterState(goalTree.getAll());
	}

	protected void addAchievedTriple(Triple achievement) {
		this.triple.add(achievement);
	}

	protected Set<Triple> getTriple() {
		return triple;
	}

	@Override
	public boolean changed() {
		// True when the removed, active, obviated, triggered, failed or achieved list changed; the
		// full-collection list is not consulted.
		return list.get(GoalSets.SetType.removed).changed()
				|| list.get(GoalSets.SetType.active).changed()
				|| list.get(GoalSets.SetType.obviated).changed()
				|| list.get(GoalSets.SetType.triggered).changed()
				|| list.get(GoalSets.SetType.failed).changed() || list.get(
				GoalSets.SetType.achieved).changed();
	}

	@Override
	public ChangeList<GoalInstanceExtension> getActive() {
		return list.get(GoalSets.SetType.active);
	}

	@Override
	public ChangeList<GoalInstanceExtension> getFailed() {
		return list.get(GoalSets.SetType.failed);
	}

	@Override
	public ChangeList<GoalInstanceExtension> getObviated() {
		return list.get(GoalSets.SetType.obviated);
	}

	@Override
	public ChangeList<GoalInstanceExtension> getRemoved() {
		return list.get(GoalSets.SetType.removed);
	}

	@Override
	public ChangeList<GoalInstanceExtension> getTriggered() {
		return list.get(GoalSets.SetType.triggered);
	}

	public ChangeList<GoalInstanceExtension> getAchieved() {
		return list.get(GoalSets.SetType.achieved);
	}

	public ChangeList<GoalInstanceExtension> getAll() {
		return all;
	}

	public Set<GoalInstanceExtension> getAddedGoals() {
		// Union over every set type, so a goal added to several sets appears once.
		Set<GoalInstanceExtension> result = new HashSet<GoalInstanceExtension>();
		for (GoalSets.SetType g : GoalSets.SetType.values()) {
			if (list.get(g).added()) {
				result.addAll(list.get(g).getAdded());
			}
		}
		return result;
	}

	public Set<GoalInstanceExtension> getRemovedGoals() {
		Set<GoalInstanceExtension> result = new HashSet<GoalInstanceExtension>();
		for (GoalSets.SetType g : GoalSets.SetType.values()) {
			if (list.get(g).removed()) {
				result.addAll(list.get(g).getRemoved());
			}
		}
		return result;
	}

	public boolean added() {
		boolean result = false;
		for (GoalSets.SetType g : GoalSets.SetType.values()) {
			// The non-short-circuit | still queries every set type once a true result is found.
			result = result | list.get(g).added();
		}
		return result;
	}

	public boolean removed() {
		boolean result = false;
		for (GoalSets.SetType g : GoalSets.SetType.values()) {
			result = result | list.get(g).removed();
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// Lists added and then removed goals under each set type's name; a none-state list prints
		// empty.
		if (!state.equals(ExetendedChangeListState.none)) {
			result.append("added: \n");
			for (GoalSets.SetType g : GoalSets.SetType.values()) {
				result.append(" [" + g.name() + "] ");
				if (list.get(g).added()) {
					for (GoalInstanceExtension goal : list.get(g).getAdded()) {
						result.append(goal + " ");
					}
				}
			}
			result.append("\nremoved: \n");
			for (GoalSets.SetType g : GoalSets.SetType.values()) {
				result.append(" [" + g.name() + "] ");
				if (list.get(g).removed()) {
					for (GoalInstanceExtension goal : list.get(g).getRemoved()) {
						result.append(goal + " ");
					}
				}
			}
		} else {
			result.append("empty");
		}
		result.append("\n");
		return result.toString();
	}

	@Override
	public int hashCode() {
		// Built from all and list only, so the achieved triples, the state and the tree do not
		// affect it.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((all == null) ? 0 : all.hashCode());
		result = prime * result + ((list == null) ? 0 : list.hashCode());
		return result;
	}
}
