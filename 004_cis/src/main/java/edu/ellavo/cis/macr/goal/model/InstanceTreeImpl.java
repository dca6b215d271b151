/*
 * Checks a parsed specification tree once, at construction, and then keeps the run-time instance
 * tree for it. The constructor first collects the destinations of positive triggers, because the
 * reachability check and the isTriggered hook both read that set. It then runs the trigger,
 * reachability and precedence checks in that order. At run time, initialize and event take a
 * snapshot of the active goals and let the inherited rules change states through the protected
 * hooks. They then report the difference through update. The states map records the instances that
 * exist, while parents and children hold the instance links that make writes and the hooks read.
 */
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
 * At run time it follows the rules of InstanceTreeRules; only active goals raise events.
 */
public class InstanceTreeImpl extends InstanceTreeRules<InstanceGoal<InstanceParameters>, ParameterizedSpecificationGoal, InstanceParameters> implements InstanceTree {

    private final SpecificationTree specificationTree;

    /** The goals that positive triggers point to, which are only made by their events. */
    private final Set<ParameterizedSpecificationGoal> triggeredGoals = new HashSet<>();

    /**
     * Each instance that has been given a state, with that state, in the order it first got one.
     * Entries appear only through setStateOf, not through make.
     */
    private final Map<InstanceGoal<InstanceParameters>, State> states = new LinkedHashMap<>();

    /**
     * The root instance has no entry here, so parentInstanceOf returns null for it.
     */
    private final Map<InstanceGoal<InstanceParameters>, InstanceGoal<InstanceParameters>> parents = new HashMap<>();

    /**
     * make puts an empty list here for every instance it builds, so childInstancesOf returns null
     * only for an instance this tree did not make.
     */
    private final Map<InstanceGoal<InstanceParameters>, List<InstanceGoal<InstanceParameters>>> children = new HashMap<>();

    /**
     * How many instances of each specification goal have been made; the value is handed to each
     * new instance as its serial number.
     */
    private final Map<ParameterizedSpecificationGoal, Integer> counts = new HashMap<>();

    /** Constructor */
    public InstanceTreeImpl(final SpecificationTree specificationTree) {
        this.specificationTree = specificationTree;
        // Only POSITIVE triggers count. A goal that only other event types point to is not in
        // triggeredGoals: isTriggered is false for it, and checkReachable accepts it as soon as
        // its parent is reachable.
        for (final ParameterizedSpecificationGoal goal : specificationTree.getSpecificationGoals()) {
            for (final Map.Entry<SpecificationEvent, Set<ParameterizedSpecificationGoal>> trigger : specificationTree.getTriggers(goal).entrySet()) {
                if (trigger.getKey().getType() == SpecificationEvent.SpecificationEventType.POSITIVE) {
                    this.triggeredGoals.addAll(trigger.getValue());
                }
            }
        }
        // Each check throws on the first broken rule it meets, so a model that breaks several
        // rules reports only the first one found, in this order.
        checkTriggers();
        checkReachable();
        checkPrecedes();
    }

    private void checkTriggers() {
        for (final ParameterizedSpecificationGoal source : this.specificationTree.getSpecificationGoals()) {
            for (final Map.Entry<SpecificationEvent, Set<ParameterizedSpecificationGoal>> trigger : this.specificationTree.getTriggers(source).entrySet()) {
                for (final ParameterizedSpecificationGoal destination : trigger.getValue()) {
                    // The root test must come before the ancestor test. The root's parent is null
                    // and isAncestor(null, source) is false, so without this test a root
                    // destination would get the less precise "across the tree" message.
                    if (destination == this.specificationTree.getRoot()) {
                        throw new ConstraintViolationException(String.format("Event '%s' of goal '%s' triggers the root goal '%s'", trigger.getKey().getIdentifier(), source.getIdentifier(), destination.getIdentifier()));
                    }
                    // This test sits inside the destination loop, so a source is rejected only for
                    // an event that has at least one destination.
                    if (!this.specificationTree.getChildren(source).isEmpty()) {
                        throw new ConstraintViolationException(String.format("Goal '%s' is not a leaf, so it never raises event '%s'", source.getIdentifier(), trigger.getKey().getIdentifier()));
                    }
                    // The source is already known to be a leaf, so the destination's parent must
                    // be a proper ancestor of the source. Example: with root R over A and B, and
                    // leaf A1 under A, A1 may trigger a child of A or of R, such as B, but not a
                    // child of B.
                    if (!isAncestor(this.specificationTree.getParent(destination), source)) {
                        throw new ConstraintViolationException(String.format("Event '%s' of goal '%s' triggers goal '%s' across the tree", trigger.getKey().getIdentifier(), source.getIdentifier(), destination.getIdentifier()));
                    }
                }
            }
        }
    }

    private void checkReachable() {
        final Set<ParameterizedSpecificationGoal> reachable = new HashSet<>();
        // Grows the set to a fixed point: each pass adds every goal that isReachable accepts given
        // the set so far, and the loop stops after a pass that adds nothing. Every pass but the
        // last adds at least one goal, so there are at most one more pass than there are goals.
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
        // Goals triggered only from goals that are never reached stay out of the set, which is how
        // a closed cycle of triggers is caught. The first such goal in getSpecificationGoals order
        // is reported.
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
        // The root is the base case above. Every other goal waits for its parent, because its
        // instances go under a parent instance.
        if (!reachable.contains(this.specificationTree.getParent(goal))) {
            return false;
        }
        if (!this.triggeredGoals.contains(goal)) {
            return true;
        }
        // A triggered goal needs a positive trigger pointing to it from some goal that is already
        // reachable. Each call scans the triggers of every reachable goal.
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
        // An entry goal -> g means goal waits for g. Three kinds of edge are added: parent to
        // child, trigger destination to trigger source, and held goal to predecessor.
        final Map<ParameterizedSpecificationGoal, Set<ParameterizedSpecificationGoal>> waits = new HashMap<>();
        for (final ParameterizedSpecificationGoal goal : this.specificationTree.getSpecificationGoals()) {
            // computeIfAbsent gives every goal an entry, even one with no edges.
            waits.computeIfAbsent(goal, g -> new HashSet<>()).addAll(this.specificationTree.getChildren(goal));
            for (final Map.Entry<SpecificationEvent, Set<ParameterizedSpecificationGoal>> trigger : this.specificationTree.getTriggers(goal).entrySet()) {
                if (trigger.getKey().getType() == SpecificationEvent.SpecificationEventType.POSITIVE) {
                    for (final ParameterizedSpecificationGoal destination : trigger.getValue()) {
                        waits.computeIfAbsent(destination, g -> new HashSet<>()).add(goal);
                    }
                }
            }
            // A predecessor holds back the goal and everything below it, so each goal in the
            // subtree gets its own edge to the predecessor.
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
                // Either case is a cycle through the parent-child edges. If the predecessor is
                // above, the held goal waits for it and it waits down through its children. If it
                // is below, it is itself in the held subtree. This test reports that case with a
                // clearer message.
                if (isAncestor(predecessor, goal) || isAncestor(goal, predecessor)) {
                    throw new ConstraintViolationException(String.format("Goal '%s' precedes '%s', which is above or below it in the tree", predecessor.getIdentifier(), goal.getIdentifier()));
                }
                // A wait path from the predecessor back to any held goal closes a cycle with the
                // edge from held to predecessor. Example: if A precedes B and an event of B
                // triggers A, then waits[A] holds B and waits[B] holds A, so waitsFor(A, B) is
                // true and this throws.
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
        // The goal is compared with to before its edges are expanded, so waitsFor(g, g) is true
        // even with no edges.
        open.push(from);
        while (!open.isEmpty()) {
            final ParameterizedSpecificationGoal goal = open.pop();
            if (goal == to) {
                return true;
            }
            // seen stops any goal from being expanded twice, so the search ends even where the
            // graph has cycles that do not pass through to.
            if (seen.add(goal)) {
                // push and pop work at the head while addAll appends at the tail, so after the
                // start goal the search runs breadth first. Only whether to is reached matters,
                // not the order.
                open.addAll(waits.getOrDefault(goal, Set.of()));
            }
        }
        return false;
    }

    /** Returns true if ancestor is goal or above it. */
    private boolean isAncestor(final ParameterizedSpecificationGoal ancestor, final ParameterizedSpecificationGoal goal) {
        // Walks up parent links until the root's null parent, comparing by identity, so a null
        // ancestor never matches.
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
        // The list doubles as the queue, and size() is re-read on each pass, so appended children
        // are visited in turn. Example: A with children B and C, and B with child D, gives [A, B,
        // C, D].
        for (int i = 0; i < result.size(); i++) {
            result.addAll(this.specificationTree.getChildren(result.get(i)));
        }
        return result;
    }

    @Override
    public InstanceTreeChanges initialize() {
        final Set<InstanceGoal<InstanceParameters>> before = getGoals(State.ACTIVE);
        // The root has no parent instance and no event parameters, so make records no parent link
        // for it.
        instantiate(null, this.specificationTree.getRoot(), null);
        return update(before);
    }

    @Override
    public InstanceTreeChanges event(final InstanceGoal<InstanceParameters> instanceGoal, final SpecificationEvent event, final InstanceParameters parameters) {
        // states.get returns null for an instance this tree never stated, so foreign or inactive
        // goals throw before any state changes.
        if (this.states.get(instanceGoal) != State.ACTIVE) {
            throw new IllegalArgumentException(String.format("Goal %s is not active", instanceGoal));
        }
        final Set<InstanceGoal<InstanceParameters>> before = getGoals(State.ACTIVE);
        // ACHIEVED and FAILED end the raising goal itself. Any other type is looked up among the
        // source goal's triggers and applied to each destination, with the flag true only for
        // POSITIVE events.
        switch (event.getType()) {
            case ACHIEVED:
                end(instanceGoal, State.ACHIEVED);
                break;
            case FAILED:
                end(instanceGoal, State.FAILED);
                break;
            default:
                // The event is used as a map key, so it must equal the event stored in the
                // specification tree for this goal.
                final Set<ParameterizedSpecificationGoal> destinations = this.specificationTree.getTriggers(specificationOf(instanceGoal)).get(event);
                // An event with no entry throws, while an entry with an empty destination set
                // changes nothing.
                if (destinations == null) {
                    throw new IllegalArgumentException(String.format("Goal %s raises no event %s", instanceGoal, event));
                }
                for (final ParameterizedSpecificationGoal destination : destinations) {
                    trigger(instanceGoal, destination, event.getType() == SpecificationEvent.SpecificationEventType.POSITIVE, parameters);
                }
                break;
        }
        return update(before);
    }

    /** Makes active the leaves nothing holds back and returns the change to the active goals. */
    private InstanceTreeChanges update(final Set<InstanceGoal<InstanceParameters>> before) {
        // activate runs after all of the call's state changes, so leaves freed by this call show
        // up in the same result.
        activate();
        final Set<InstanceGoal<InstanceParameters>> after = getGoals(State.ACTIVE);
        // Example: with before {A, B} and after {B, C}, added becomes {C} and before is cut to
        // {A}. before is changed in place and returned as the removed set, and each caller passes
        // a fresh set from getGoals.
        final Set<InstanceGoal<InstanceParameters>> added = new LinkedHashSet<>(after);
        added.removeAll(before);
        before.removeAll(after);
        return new InstanceTreeChanges(added, before);
    }

    @Override
    protected State stateOf(final InstanceGoal<InstanceParameters> instanceGoal) {
        return this.states.get(instanceGoal);
    }

    @Override
    protected void setStateOf(final InstanceGoal<InstanceParameters> instanceGoal, final State state) {
        this.states.put(instanceGoal, state);
    }

    @Override
    protected InstanceGoal<InstanceParameters> make(final InstanceGoal<InstanceParameters> parent, final ParameterizedSpecificationGoal goal, final InstanceParameters parameters) {
        // merge stores 1 for a goal's first instance and returns the new total each time after
        // that, so instances of a goal are numbered 1, 2, 3 and so on.
        final InstanceGoal<InstanceParameters> instanceGoal = new InstanceGoal<>(goal, parameters, this.counts.merge(goal, 1, Integer::sum));
        this.children.put(instanceGoal, new ArrayList<>());
        if (parent != null) {
            this.parents.put(instanceGoal, parent);
            // The parent's list exists only if make built the parent, because make is what creates
            // these lists.
            this.children.get(parent).add(instanceGoal);
        }
        return instanceGoal;
    }

    @Override
    protected InstanceGoal<InstanceParameters> parentInstanceOf(final InstanceGoal<InstanceParameters> instanceGoal) {
        return this.parents.get(instanceGoal);
    }

    @Override
    protected Collection<InstanceGoal<InstanceParameters>> childInstancesOf(final InstanceGoal<InstanceParameters> instanceGoal) {
        return this.children.get(instanceGoal);
    }

    @Override
    protected Collection<InstanceGoal<InstanceParameters>> instances() {
        // The live key set of states, not a copy, in the order states were first set.
        return this.states.keySet();
    }

    @Override
    protected ParameterizedSpecificationGoal specificationOf(final InstanceGoal<InstanceParameters> instanceGoal) {
        // The cast relies on the instance having been made with a ParameterizedSpecificationGoal,
        // as make does.
        return (ParameterizedSpecificationGoal) instanceGoal.getSpecificationGoal();
    }

    @Override
    protected ParameterizedSpecificationGoal parentGoalOf(final ParameterizedSpecificationGoal goal) {
        return this.specificationTree.getParent(goal);
    }

    @Override
    protected Collection<ParameterizedSpecificationGoal> childGoalsOf(final ParameterizedSpecificationGoal goal) {
        return this.specificationTree.getChildren(goal);
    }

    @Override
    protected Collection<ParameterizedSpecificationGoal> predecessorsOf(final ParameterizedSpecificationGoal goal) {
        return this.specificationTree.getPredecessors(goal);
    }

    @Override
    protected boolean isDisjunctive(final ParameterizedSpecificationGoal goal) {
        // Returns false for every other goal type, including a null one.
        return this.specificationTree.getGoalType(goal) == GoalType.DISJUNCTIVE;
    }

    @Override
    protected boolean isTriggered(final ParameterizedSpecificationGoal goal) {
        // Reads the set of positive-trigger destinations built in the constructor.
        return this.triggeredGoals.contains(goal);
    }

    private Set<InstanceGoal<InstanceParameters>> getGoals(final State state) {
        // Scans every instance ever stated, ended ones included, on each call. The result is a new
        // set in state order that callers may change.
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
