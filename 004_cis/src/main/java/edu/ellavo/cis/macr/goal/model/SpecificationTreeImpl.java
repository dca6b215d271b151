/*
 * Stores a goal model built by calls to its add methods, in insertion-ordered maps keyed by goal
 * object. The read methods answer from these maps, with empty defaults for goals never given
 * children, triggers or predecessors. Adding a child is the only step that checks the model: it
 * rejects a second parent, and a parent decomposed two ways, before changing any map. Lookups by
 * name go through the identifier map, which starts with the root.
 */
package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the specification tree in maps keyed by goal, in the order the goals were added. A goal
 * has one parent and a parent one decomposition; a model that breaks either is rejected here.
 */
public class SpecificationTreeImpl implements SpecificationTree {

    private final ParameterizedSpecificationGoal root;

    /**
     * Insertion order keeps the root first; a later goal whose identifier is already present
     * replaces the earlier one here.
     */
    private final Map<UniqueIdentifier, ParameterizedSpecificationGoal> goals = new LinkedHashMap<>();

    /**
     * The root is never a key, so getParent gives null for it.
     */
    private final Map<ParameterizedSpecificationGoal, ParameterizedSpecificationGoal> parents = new LinkedHashMap<>();

    private final Map<ParameterizedSpecificationGoal, List<ParameterizedSpecificationGoal>> children = new LinkedHashMap<>();

    /**
     * Only goals that received a child have an entry, so a leaf's goal type is null.
     */
    private final Map<ParameterizedSpecificationGoal, GoalType> goalTypes = new LinkedHashMap<>();

    /**
     * Events are equal by type and identifier, so two triggers of one named event from the same
     * source collect their destinations in one set.
     */
    private final Map<ParameterizedSpecificationGoal, Map<SpecificationEvent, Set<ParameterizedSpecificationGoal>>> triggers = new LinkedHashMap<>();

    /**
     * Keyed by the goal that is held back, holding the goals that must come first.
     */
    private final Map<ParameterizedSpecificationGoal, Set<ParameterizedSpecificationGoal>> predecessors = new LinkedHashMap<>();

    /** Constructor */
    public SpecificationTreeImpl(final ParameterizedSpecificationGoal root) {
        this.root = root;
        this.goals.put(root.getIdentifier(), root);
    }

    @Override
    public void addChildSpecificationGoal(final GoalType goalType, final ParameterizedSpecificationGoal parent, final ParameterizedSpecificationGoal child) {
        if (child == this.root || this.parents.containsKey(child)) {
            throw new ConstraintViolationException(String.format("Goal '%s' has more than one parent", child.getIdentifier()));
        }
        // putIfAbsent records the type with the first child only and returns the earlier type on
        // later calls, so an AND parent given an OR child fails here. Both checks throw before any
        // map changes, so a rejected call has no effect.
        final GoalType current = this.goalTypes.putIfAbsent(parent, goalType);
        if (current != null && current != goalType) {
            throw new ConstraintViolationException(String.format("Goal '%s' is decomposed both by AND and by OR", parent.getIdentifier()));
        }
        this.goals.put(child.getIdentifier(), child);
        this.parents.put(child, parent);
        this.children.computeIfAbsent(parent, g -> new ArrayList<>()).add(child);
    }

    @Override
    public void addTrigger(final SpecificationEvent event, final ParameterizedSpecificationGoal source, final ParameterizedSpecificationGoal destination) {
        this.triggers.computeIfAbsent(source, g -> new LinkedHashMap<>()).computeIfAbsent(event, e -> new LinkedHashSet<>()).add(destination);
    }

    @Override
    public void addPrecedes(final ParameterizedSpecificationGoal source, final ParameterizedSpecificationGoal destination) {
        this.predecessors.computeIfAbsent(destination, g -> new LinkedHashSet<>()).add(source);
    }

    @Override
    public ParameterizedSpecificationGoal getSpecificationGoal(final UniqueIdentifier goalIdentifier) {
        return this.goals.get(goalIdentifier);
    }

    @Override
    public SpecificationEvent getSpecificationEvent(final UniqueIdentifier goalIdentifier, final UniqueIdentifier eventIdentifier) {
        // Matches the identifier alone and returns the first event in insertion order. For an
        // unknown goal identifier the null goal finds no triggers, and the method returns null.
        for (final SpecificationEvent event : getTriggers(getSpecificationGoal(goalIdentifier)).keySet()) {
            if (event.getIdentifier().equals(eventIdentifier)) {
                return event;
            }
        }
        return null;
    }

    @Override
    public ParameterizedSpecificationGoal getRoot() {
        return this.root;
    }

    @Override
    public Collection<ParameterizedSpecificationGoal> getSpecificationGoals() {
        // A read-only view, so goals added later show up in it.
        return Collections.unmodifiableCollection(this.goals.values());
    }

    @Override
    public ParameterizedSpecificationGoal getParent(final ParameterizedSpecificationGoal goal) {
        return this.parents.get(goal);
    }

    @Override
    public Collection<ParameterizedSpecificationGoal> getChildren(final ParameterizedSpecificationGoal goal) {
        return this.children.getOrDefault(goal, Collections.emptyList());
    }

    @Override
    public GoalType getGoalType(final ParameterizedSpecificationGoal goal) {
        return this.goalTypes.get(goal);
    }

    @Override
    public Map<SpecificationEvent, Set<ParameterizedSpecificationGoal>> getTriggers(final ParameterizedSpecificationGoal source) {
        return this.triggers.getOrDefault(source, Collections.emptyMap());
    }

    @Override
    public Set<ParameterizedSpecificationGoal> getPredecessors(final ParameterizedSpecificationGoal goal) {
        return this.predecessors.getOrDefault(goal, Collections.emptySet());
    }
}
