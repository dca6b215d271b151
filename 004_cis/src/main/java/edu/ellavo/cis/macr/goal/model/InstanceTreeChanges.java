package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;

import java.util.Set;

/**
 * What one call did to the active goals: the goals that became active and the goals that stopped
 * being active.
 */
public class InstanceTreeChanges {

    private final Set<InstanceGoal<InstanceParameters>> addedInstanceGoals;

    private final Set<InstanceGoal<InstanceParameters>> removedInstanceGoals;

    /** Constructor */
    InstanceTreeChanges(final Set<InstanceGoal<InstanceParameters>> addedInstanceGoals, final Set<InstanceGoal<InstanceParameters>> removedInstanceGoals) {
        this.addedInstanceGoals = addedInstanceGoals;
        this.removedInstanceGoals = removedInstanceGoals;
    }

    public Set<InstanceGoal<InstanceParameters>> getAddedInstanceGoals() {
        return this.addedInstanceGoals;
    }

    public Set<InstanceGoal<InstanceParameters>> getRemovedInstanceGoals() {
        return this.removedInstanceGoals;
    }
}
