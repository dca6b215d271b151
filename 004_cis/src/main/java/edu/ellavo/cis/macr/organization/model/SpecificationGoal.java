package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * A goal as the model specifies it; instance goals are made from it at run time.
 */
public interface SpecificationGoal {

    UniqueIdentifier getIdentifier();
}
