package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs a specification tree. The constructor checks the model's rules and throws
 * ConstraintViolationException for the first one broken:
 * <ul>
 * <li>the root is never triggered, triggers start at leaf goals, and a trigger's destination is
 * a child of an ancestor of its source, so the new instance has a parent instance to go under;</li>
 * <li>every goal can be instantiated: it needs no trigger, or a trigger from a goal that can be
 * instantiated points to it (a cycle of triggers with no way in is rejected);</li>
 * <li>no goal waits on itself, where a goal waits for its predecessors (and so does everything
 * below it), a parent waits for its children and a triggered goal for its trigger's source.</li>
 * </ul>
 * At run time a goal that no trigger points to is made with its parent; a goal that a positive
 * trigger points to is made when an active source raises that event, under the source's ancestor
 * instance of the destination's parent. A leaf is active once nothing holds it back: a goal
 * preceding it or one of its ancestors is held back until that goal has no pending instance and
 * one of its instances was achieved (or obviated). A conjunctive goal is achieved when all its
 * children not removed are, and fails when one fails; a disjunctive goal is achieved when one
 * child is, and fails when all have failed. When a goal is achieved or fails, its pending
 * descendants are obviated. A negative trigger removes the pending instances of its destination
 * under that same parent instance.
 */
public class InstanceTreeImpl implements InstanceTree {

    private enum State {
        TRIGGERED,
        ACTIVE,
        REMOVED,
        ACHIEVED,
        OBVIATED,
        FAILED;
    }

    private final SpecificationTree specificationTree;

    /** The goals that positive triggers point to, which are only made by their events. */
    private final Set<ParameterizedSpecificationGoal> triggeredGoals = new HashSet<>();

    private final Map<InstanceGoal<InstanceParameters>, State> states = new LinkedHashMap<>();

    private final Map<InstanceGoal<InstanceParameters>, InstanceGoal<InstanceParameters>> parents = new HashMap<>();

    private final Map<InstanceGoal<InstanceParameters>, List<InstanceGoal<InstanceParameters>>> children = new HashMap<>();

    private final Map<ParameterizedSpecificationGoal, Integer> counts = new HashMap<>();

    /** Constructor */
    public InstanceTreeImpl(final SpecificationTree specificationTree) {
        this.specificationTree = specificationTree;
        for (final ParameterizedSpecificationGoal goal : specificationTree.getSpecificationGoals()) {
            for (final Map.Entry<SpecificationEvent, Set<ParameterizedSpecificationGoal>> trigger : specificationTree.getTriggers(goal).entrySet()) {
                if (trigger.getKey().getType() == SpecificationEvent.SpecificationEventType.POSITIVE) {
                    this.triggeredGoals.addAll(trigger.getValue());
                }
            }
        }
        checkTriggers();
        checkReachable();
        checkPrecedes();
    }

    private void checkTriggers() {
        for (final ParameterizedSpecificationGoal source : this.specificationTree.getSpecificationGoals()) {
            for (final Map.Entry<SpecificationEvent, Set<ParameterizedSpecificationGoal>> trigger : this.specificationTree.getTriggers(source).entrySet()) {
                for (final ParameterizedSpecificationGoal destination : trigger.getValue()) {
                    if (destination == this.specificationTree.getRoot()) {
                        throw new ConstraintViolationException(String.format("Event '%s' of goal '%s' triggers the root goal '%s'", trigger.getKey().getIdentifier(), source.getIdentifier(), destination.getIdentifier()));
                    }
                    if (!this.specificationTree.getChildren(source).isEmpty()) {
                        throw new ConstraintViolationException(String.format("Goal '%s' is not a leaf, so it never raises event '%s'", source.getIdentifier(), trigger.getKey().getIdentifier()));
                    }
                    if (!isAncestor(this.specificationTree.getParent(destination), source)) {
                        throw new ConstraintViolationException(String.format("Event '%s' of goal '%s' triggers goal '%s' across the tree", trigger.getKey().getIdentifier(), source.getIdentifier(), destination.getIdentifier()));
                    }
                }
            }
        }
    }

    private void checkReachable() {
        final Set<ParameterizedSpecificationGoal> reachable = new HashSet<>();
        boolean grown = true;
        while (grown) {
            grown = false;
            for (final ParameterizedSpecificationGoal goal : this.specificationTree.getSpecificationGoals()) {
                if (!reachable.contains(goal) && isReachable(goal, reachable)) {
                    reachable.add(goal);
                    grown = true;
                }
            }
        }
        for (final ParameterizedSpecificationGoal goal : this.specificationTree.getSpecificationGoals()) {
            if (!reachable.contains(goal)) {
                throw new ConstraintViolationException(String.format("Goal '%s' can never be triggered: no trigger reaches it from the goals made at initialization", goal.getIdentifier()));
            }
        }
    }

    private boolean isReachable(final ParameterizedSpecificationGoal goal, final Set<ParameterizedSpecificationGoal> reachable) {
        if (goal == this.specificationTree.getRoot()) {
            return true;
        }
        if (!reachable.contains(this.specificationTree.getParent(goal))) {
            return false;
        }
        if (!this.triggeredGoals.contains(goal)) {
            return true;
        }
        for (final ParameterizedSpecificationGoal source : reachable) {
            for (final Map.Entry<SpecificationEvent, Set<ParameterizedSpecificationGoal>> trigger : this.specificationTree.getTriggers(source).entrySet()) {
                if (trigger.getKey().getType() == SpecificationEvent.SpecificationEventType.POSITIVE && trigger.getValue().contains(goal)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkPrecedes() {
        final Map<ParameterizedSpecificationGoal, Set<ParameterizedSpecificationGoal>> waits = new HashMap<>();
        for (final ParameterizedSpecificationGoal goal : this.specificationTree.getSpecificationGoals()) {
            waits.computeIfAbsent(goal, g -> new HashSet<>()).addAll(this.specificationTree.getChildren(goal));
            for (final Map.Entry<SpecificationEvent, Set<ParameterizedSpecificationGoal>> trigger : this.specificationTree.getTriggers(goal).entrySet()) {
                if (trigger.getKey().getType() == SpecificationEvent.SpecificationEventType.POSITIVE) {
                    for (final ParameterizedSpecificationGoal destination : trigger.getValue()) {
                        waits.computeIfAbsent(destination, g -> new HashSet<>()).add(goal);
                    }
                }
            }
            for (final ParameterizedSpecificationGoal predecessor : this.specificationTree.getPredecessors(goal)) {
                for (final ParameterizedSpecificationGoal held : subtree(goal)) {
                    waits.computeIfAbsent(held, g -> new HashSet<>()).add(predecessor);
                }
            }
        }
        for (final ParameterizedSpecificationGoal goal : this.specificationTree.getSpecificationGoals()) {
            for (final ParameterizedSpecificationGoal predecessor : this.specificationTree.getPredecessors(goal)) {
                if (predecessor == goal) {
                    throw new ConstraintViolationException(String.format("Goal '%s' precedes itself", goal.getIdentifier()));
                }
                if (isAncestor(predecessor, goal) || isAncestor(goal, predecessor)) {
                    throw new ConstraintViolationException(String.format("Goal '%s' precedes '%s', which is above or below it in the tree", predecessor.getIdentifier(), goal.getIdentifier()));
                }
                for (final ParameterizedSpecificationGoal held : subtree(goal)) {
                    if (waitsFor(predecessor, held, waits)) {
                        throw new ConstraintViolationException(String.format("Goal '%s' precedes '%s', but '%s' waits for '%s' in a cycle", predecessor.getIdentifier(), goal.getIdentifier(), predecessor.getIdentifier(), held.getIdentifier()));
                    }
                }
            }
        }
    }

    /** Returns true if from waits, directly or not, for to. */
    private static boolean waitsFor(final ParameterizedSpecificationGoal from, final ParameterizedSpecificationGoal to, final Map<ParameterizedSpecificationGoal, Set<ParameterizedSpecificationGoal>> waits) {
        final Set<ParameterizedSpecificationGoal> seen = new HashSet<>();
        final Deque<ParameterizedSpecificationGoal> open = new ArrayDeque<>();
        open.push(from);
        while (!open.isEmpty()) {
            final ParameterizedSpecificationGoal goal = open.pop();
            if (goal == to) {
                return true;
            }
            if (seen.add(goal)) {
                open.addAll(waits.getOrDefault(goal, Set.of()));
            }
        }
        return false;
    }

    /** Returns true if ancestor is goal or above it. */
    private boolean isAncestor(final ParameterizedSpecificationGoal ancestor, final ParameterizedSpecificationGoal goal) {
        for (ParameterizedSpecificationGoal g = goal; g != null; g = this.specificationTree.getParent(g)) {
            if (g == ancestor) {
                return true;
            }
        }
        return false;
    }

    private List<ParameterizedSpecificationGoal> subtree(final ParameterizedSpecificationGoal goal) {
        final List<ParameterizedSpecificationGoal> result = new ArrayList<>();
        result.add(goal);
        for (int i = 0; i < result.size(); i++) {
            result.addAll(this.specificationTree.getChildren(result.get(i)));
        }
        return result;
    }

    @Override
    public InstanceTreeChanges initialize() {
        final Set<InstanceGoal<InstanceParameters>> before = getGoals(State.ACTIVE);
        instantiate(this.specificationTree.getRoot(), null, null);
        return update(before);
    }

    @Override
    public InstanceTreeChanges event(final InstanceGoal<InstanceParameters> instanceGoal, final SpecificationEvent event, final InstanceParameters parameters) {
        if (this.states.get(instanceGoal) != State.ACTIVE) {
            throw new IllegalArgumentException(String.format("Goal %s is not active", instanceGoal));
        }
        final Set<InstanceGoal<InstanceParameters>> before = getGoals(State.ACTIVE);
        switch (event.getType()) {
            case ACHIEVED:
                end(instanceGoal, State.ACHIEVED);
                break;
            case FAILED:
                end(instanceGoal, State.FAILED);
                break;
            default:
                final Set<ParameterizedSpecificationGoal> destinations = this.specificationTree.getTriggers(specification(instanceGoal)).get(event);
                if (destinations == null) {
                    throw new IllegalArgumentException(String.format("Goal %s raises no event %s", instanceGoal, event));
                }
                for (final ParameterizedSpecificationGoal destination : destinations) {
                    InstanceGoal<InstanceParameters> parent = instanceGoal;
                    while (specification(parent) != this.specificationTree.getParent(destination)) {
                        parent = this.parents.get(parent);
                    }
                    if (!isPending(parent)) {
                        continue;
                    }
                    if (event.getType() == SpecificationEvent.SpecificationEventType.POSITIVE) {
                        instantiate(destination, parent, parameters);
                    } else {
                        for (final InstanceGoal<InstanceParameters> child : this.children.get(parent)) {
                            if (specification(child) == destination && isPending(child)) {
                                this.states.put(child, State.REMOVED);
                                settle(child, State.REMOVED);
                            }
                        }
                        evaluate(parent);
                    }
                }
                break;
        }
        return update(before);
    }

    private void instantiate(final ParameterizedSpecificationGoal goal, final InstanceGoal<InstanceParameters> parent, final InstanceParameters parameters) {
        final InstanceGoal<InstanceParameters> instanceGoal = new InstanceGoal<>(goal, parameters, this.counts.merge(goal, 1, Integer::sum));
        this.states.put(instanceGoal, State.TRIGGERED);
        this.children.put(instanceGoal, new ArrayList<>());
        if (parent != null) {
            this.parents.put(instanceGoal, parent);
            this.children.get(parent).add(instanceGoal);
        }
        for (final ParameterizedSpecificationGoal child : this.specificationTree.getChildren(goal)) {
            if (!this.triggeredGoals.contains(child)) {
                instantiate(child, instanceGoal, parameters);
            }
        }
    }

    /** Puts the goal in its final state, settles its pending descendants and looks at its parent. */
    private void end(final InstanceGoal<InstanceParameters> instanceGoal, final State state) {
        this.states.put(instanceGoal, state);
        settle(instanceGoal, State.OBVIATED);
        if (this.parents.containsKey(instanceGoal)) {
            evaluate(this.parents.get(instanceGoal));
        }
    }

    private void settle(final InstanceGoal<InstanceParameters> instanceGoal, final State state) {
        for (final InstanceGoal<InstanceParameters> child : this.children.get(instanceGoal)) {
            if (isPending(child)) {
                this.states.put(child, state);
                settle(child, state);
            }
        }
    }

    /** Achieves or fails a pending parent by its decomposition and its children not removed. */
    private void evaluate(final InstanceGoal<InstanceParameters> parent) {
        if (!isPending(parent)) {
            return;
        }
        boolean anyAchieved = false;
        boolean anyFailed = false;
        boolean anyPending = false;
        boolean anyChild = false;
        for (final InstanceGoal<InstanceParameters> child : this.children.get(parent)) {
            final State state = this.states.get(child);
            anyChild |= state != State.REMOVED;
            anyAchieved |= state == State.ACHIEVED;
            anyFailed |= state == State.FAILED;
            anyPending |= isPending(child);
        }
        if (!anyChild) {
            return;
        }
        if (this.specificationTree.getGoalType(specification(parent)) == GoalType.DISJUNCTIVE) {
            if (anyAchieved) {
                end(parent, State.ACHIEVED);
            } else if (!anyPending) {
                end(parent, State.FAILED);
            }
        } else if (anyFailed) {
            end(parent, State.FAILED);
        } else if (!anyPending) {
            end(parent, State.ACHIEVED);
        }
    }

    /** Makes active the leaves nothing holds back and returns the change to the active goals. */
    private InstanceTreeChanges update(final Set<InstanceGoal<InstanceParameters>> before) {
        for (final InstanceGoal<InstanceParameters> instanceGoal : getGoals(State.TRIGGERED)) {
            if (this.specificationTree.getChildren(specification(instanceGoal)).isEmpty() && !isHeldBack(instanceGoal)) {
                this.states.put(instanceGoal, State.ACTIVE);
            }
        }
        final Set<InstanceGoal<InstanceParameters>> after = getGoals(State.ACTIVE);
        final Set<InstanceGoal<InstanceParameters>> added = new LinkedHashSet<>(after);
        added.removeAll(before);
        before.removeAll(after);
        return new InstanceTreeChanges(added, before);
    }

    private boolean isHeldBack(final InstanceGoal<InstanceParameters> instanceGoal) {
        for (ParameterizedSpecificationGoal goal = specification(instanceGoal); goal != null; goal = this.specificationTree.getParent(goal)) {
            for (final ParameterizedSpecificationGoal predecessor : this.specificationTree.getPredecessors(goal)) {
                boolean done = false;
                for (final Map.Entry<InstanceGoal<InstanceParameters>, State> entry : this.states.entrySet()) {
                    if (specification(entry.getKey()) == predecessor) {
                        if (isPending(entry.getKey())) {
                            return true;
                        }
                        done |= entry.getValue() == State.ACHIEVED || entry.getValue() == State.OBVIATED;
                    }
                }
                if (!done) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPending(final InstanceGoal<InstanceParameters> instanceGoal) {
        final State state = this.states.get(instanceGoal);
        return state == State.TRIGGERED || state == State.ACTIVE;
    }

    private static ParameterizedSpecificationGoal specification(final InstanceGoal<InstanceParameters> instanceGoal) {
        return (ParameterizedSpecificationGoal) instanceGoal.getSpecificationGoal();
    }

    private Set<InstanceGoal<InstanceParameters>> getGoals(final State state) {
        final Set<InstanceGoal<InstanceParameters>> result = new LinkedHashSet<>();
        for (final Map.Entry<InstanceGoal<InstanceParameters>, State> entry : this.states.entrySet()) {
            if (entry.getValue() == state) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    @Override
    public Collection<InstanceGoal<InstanceParameters>> getTriggeredInstanceGoals() {
        return getGoals(State.TRIGGERED);
    }

    @Override
    public Collection<InstanceGoal<InstanceParameters>> getActiveInstanceGoals() {
        return getGoals(State.ACTIVE);
    }

    @Override
    public Collection<InstanceGoal<InstanceParameters>> getRemovedInstanceGoals() {
        return getGoals(State.REMOVED);
    }

    @Override
    public Collection<InstanceGoal<InstanceParameters>> getAchievedInstanceGoals() {
        return getGoals(State.ACHIEVED);
    }

    @Override
    public Collection<InstanceGoal<InstanceParameters>> getObviatedInstanceGoals() {
        return getGoals(State.OBVIATED);
    }

    @Override
    public Collection<InstanceGoal<InstanceParameters>> getFailedInstanceGoals() {
        return getGoals(State.FAILED);
    }
}
