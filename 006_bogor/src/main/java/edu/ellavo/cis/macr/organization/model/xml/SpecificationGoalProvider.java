package edu.ellavo.cis.macr.organization.model.xml;

import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * Gives the specification goal of an identifier, so an organization model can name the goals of
 * a goal model.
 */
public interface SpecificationGoalProvider<T extends SpecificationGoal> {

	T getSpecificationGoal(UniqueIdentifier identifier);
}
