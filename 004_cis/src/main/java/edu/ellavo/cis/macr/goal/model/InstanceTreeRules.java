package edu.ellavo.cis.macr.goal.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The run-time rules of a goal model over any store of instance goals I of specification goals S,
 * made for a cause C (the parameters or the event that made them). A goal that no positive
 * trigger points to is made with its parent; a positive trigger makes its destination (with that
 * subtree) under the source's ancestor instance of the destination's parent, a negative trigger
 * removes the pending instances there. A leaf is active once nothing holds it back: a goal
 * preceding it or one of its ancestors holds it back until that goal has no pending instance and
 * one of its instances was achieved (or obviated). A conjunctive goal is achieved when all its
 * children not removed are, and fails when one fails; a disjunctive goal is achieved when one
 * child is, and fails when all have failed. When a goal is achieved or fails, its pending
 * descendants are obviated.
 */
public abstract class InstanceTreeRules<I, S, C> {

    /** The sets an instance goal can be in; triggered and active goals are pending. */
    public enum State {
        TRIGGERED,
        ACTIVE,
        REMOVED,
        ACHIEVED,
        OBVIATED,
        FAILED;
    }

    /** Returns the set the goal is in, or null. */
    protected abstract State stateOf(I instanceGoal);

    protected abstract void setStateOf(I instanceGoal, State state);

    /** Makes an instance of goal under parent (null for the root) and links the two. */
    protected abstract I make(I parent, S goal, C cause);

    protected abstract I parentInstanceOf(I instanceGoal);

    protected abstract Collection<I> childInstancesOf(I instanceGoal);

    /** Returns every instance goal, in the order they were made. */
    protected abstract Collection<I> instances();

    protected abstract S specificationOf(I instanceGoal);

    protected abstract S parentGoalOf(S goal);

    protected abstract Collection<S> childGoalsOf(S goal);

    protected abstract Collection<S> predecessorsOf(S goal);

    protected abstract boolean isDisjunctive(S goal);

    /** Returns true if a positive trigger points to the goal, so that only its event makes it. */
    protected abstract boolean isTriggered(S goal);

    /** Makes an instance of goal and of the subtree below it that needs no trigger. */
    protected I instantiate(final I parent, final S goal, final C cause) {
        final I instanceGoal = make(parent, goal, cause);
        setStateOf(instanceGoal, State.TRIGGERED);
        for (final S child : childGoalsOf(goal)) {
            if (!isTriggered(child)) {
                instantiate(instanceGoal, child, cause);
            }
        }
        return instanceGoal;
    }

    /** Applies a trigger raised by source that points to destination. */
    protected void trigger(final I source, final S destination, final boolean positive, final C cause) {
        I parent = source;
        while (parent != null && specificationOf(parent) != parentGoalOf(destination)) {
            parent = parentInstanceOf(parent);
        }
        if (parent == null || !isPending(parent)) {
            return;
        }
        if (positive) {
            instantiate(parent, destination, cause);
        } else {
            for (final I child : new ArrayList<>(childInstancesOf(parent))) {
                if (specificationOf(child) == destination && isPending(child)) {
                    setStateOf(child, State.REMOVED);
                    settle(child, State.REMOVED);
                }
            }
            evaluate(parent);
        }
    }

    /** Puts the goal in its final state, settles its pending descendants and looks at its parent. */
    protected void end(final I instanceGoal, final State state) {
        setStateOf(instanceGoal, state);
        settle(instanceGoal, State.OBVIATED);
        if (parentInstanceOf(instanceGoal) != null) {
            evaluate(parentInstanceOf(instanceGoal));
        }
    }

    private void settle(final I instanceGoal, final State state) {
        for (final I child : childInstancesOf(instanceGoal)) {
            if (isPending(child)) {
                setStateOf(child, state);
                settle(child, state);
            }
        }
    }

    /** Achieves or fails a pending parent by its decomposition and its children not removed. */
    private void evaluate(final I parent) {
        if (!isPending(parent)) {
            return;
        }
        boolean anyAchieved = false;
        boolean anyFailed = false;
        boolean anyPending = false;
        boolean anyChild = false;
        for (final I child : childInstancesOf(parent)) {
            final State state = stateOf(child);
            anyChild |= state != State.REMOVED;
            anyAchieved |= state == State.ACHIEVED;
            anyFailed |= state == State.FAILED;
            anyPending |= isPending(child);
        }
        if (!anyChild) {
            return;
        }
        if (isDisjunctive(specificationOf(parent))) {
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

    /** Makes active the triggered leaves that nothing holds back. */
    protected void activate() {
        for (final I instanceGoal : new ArrayList<>(instances())) {
            if (stateOf(instanceGoal) == State.TRIGGERED && childGoalsOf(specificationOf(instanceGoal)).isEmpty() && !isHeldBack(instanceGoal)) {
                setStateOf(instanceGoal, State.ACTIVE);
            }
        }
    }

    private boolean isHeldBack(final I instanceGoal) {
        for (S goal = specificationOf(instanceGoal); goal != null; goal = parentGoalOf(goal)) {
            for (final S predecessor : predecessorsOf(goal)) {
                boolean done = false;
                for (final I other : instances()) {
                    if (specificationOf(other) == predecessor) {
                        if (isPending(other)) {
                            return true;
                        }
                        done |= stateOf(other) == State.ACHIEVED || stateOf(other) == State.OBVIATED;
                    }
                }
                if (!done) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isPending(final I instanceGoal) {
        final State state = stateOf(instanceGoal);
        return state == State.TRIGGERED || state == State.ACTIVE;
    }
}
