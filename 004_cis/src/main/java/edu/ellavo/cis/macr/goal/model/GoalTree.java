package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * One goal model with its run-time state behind a single object: the lookups of the
 * specification tree and the initialization and events of the instance tree.
 */
public interface GoalTree {

    SpecificationGoal getSpecificationGoal(UniqueIdentifier goalIdentifier);

    SpecificationEvent getSpecificationEvent(UniqueIdentifier goalIdentifier, UniqueIdentifier eventIdentifier);

    InstanceTreeChanges initialize();

    InstanceTreeChanges event(InstanceGoal<InstanceParameters> instanceGoal, SpecificationEvent event, InstanceParameters parameters);
}
