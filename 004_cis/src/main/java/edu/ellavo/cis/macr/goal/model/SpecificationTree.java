package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The goal model as specified: an AND/OR tree of specification goals under one root, with the
 * trigger events between goals and the precedes relations. It is built once and then only read.
 */
public interface SpecificationTree {

    /** Adds child under parent; parent decomposes as goalType. */
    void addChildSpecificationGoal(GoalType goalType, ParameterizedSpecificationGoal parent, ParameterizedSpecificationGoal child);

    /** Records that event, raised by an instance of source, triggers (or removes) instances of destination. */
    void addTrigger(SpecificationEvent event, ParameterizedSpecificationGoal source, ParameterizedSpecificationGoal destination);

    /** Records that destination is held back until source has been achieved. */
    void addPrecedes(ParameterizedSpecificationGoal source, ParameterizedSpecificationGoal destination);

    /** Returns the goal of that identifier, or null. */
    ParameterizedSpecificationGoal getSpecificationGoal(UniqueIdentifier goalIdentifier);

    /** Returns the trigger event of that identifier raised by the goal, or null. */
    SpecificationEvent getSpecificationEvent(UniqueIdentifier goalIdentifier, UniqueIdentifier eventIdentifier);

    ParameterizedSpecificationGoal getRoot();

    /** Returns every goal of the tree, the root first. */
    Collection<ParameterizedSpecificationGoal> getSpecificationGoals();

    /** Returns the parent of the goal, null for the root. */
    ParameterizedSpecificationGoal getParent(ParameterizedSpecificationGoal goal);

    Collection<ParameterizedSpecificationGoal> getChildren(ParameterizedSpecificationGoal goal);

    /** Returns how the goal decomposes, null for a leaf. */
    GoalType getGoalType(ParameterizedSpecificationGoal goal);

    /** Returns the events the goal raises, each with the goals it points to. */
    Map<SpecificationEvent, Set<ParameterizedSpecificationGoal>> getTriggers(ParameterizedSpecificationGoal source);

    /** Returns the goals that precede the goal. */
    Set<ParameterizedSpecificationGoal> getPredecessors(ParameterizedSpecificationGoal goal);
}
