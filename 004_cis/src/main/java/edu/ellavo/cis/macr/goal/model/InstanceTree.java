package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;

import java.util.Collection;

/**
 * The run-time state of one goal model: the instance goals made so far, each in exactly one of
 * the sets triggered, active, removed, achieved, obviated and failed.
 */
public interface InstanceTree {

    /** Makes the root instance and the instances that need no trigger; returns the goals made active. */
    InstanceTreeChanges initialize();

    /** Applies an event raised by an active instance goal; returns the change to the active goals. */
    InstanceTreeChanges event(InstanceGoal<InstanceParameters> instanceGoal, SpecificationEvent event, InstanceParameters parameters);

    /** Goals made but not yet active: parents still pursued, and leaves held back by precedes. */
    Collection<InstanceGoal<InstanceParameters>> getTriggeredInstanceGoals();

    /** Leaf goals being pursued, the only goals that raise events. */
    Collection<InstanceGoal<InstanceParameters>> getActiveInstanceGoals();

    /** Goals taken away by a negative trigger. */
    Collection<InstanceGoal<InstanceParameters>> getRemovedInstanceGoals();

    Collection<InstanceGoal<InstanceParameters>> getAchievedInstanceGoals();

    /** Goals no longer needed because an ancestor was achieved or failed first. */
    Collection<InstanceGoal<InstanceParameters>> getObviatedInstanceGoals();

    Collection<InstanceGoal<InstanceParameters>> getFailedInstanceGoals();
}
