/*
 * Holds one specification goal's identifier, its formal parameters (null if none) and its
 * preference, and exposes only the identifier. It keeps Object's equality, so the tree's maps tell
 * two goals apart by object even when their identifiers match.
 */
package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * A specification goal with its formal parameters (null when it has none) and its preference.
 */
public class ParameterizedSpecificationGoal implements SpecificationGoal {

    private final UniqueIdentifier identifier;

    private final SpecificationParameters parameters;

    private final double preference;

    /** Constructor */
    public ParameterizedSpecificationGoal(final UniqueIdentifier identifier, final SpecificationParameters parameters, final double preference) {
        this.identifier = identifier;
        this.parameters = parameters;
        this.preference = preference;
    }

    @Override
    public UniqueIdentifier getIdentifier() {
        return this.identifier;
    }

    @Override
    public String toString() {
        // A goal G with no parameters and preference 1.0 prints as "G(, 1.0)"; with parameter a
        // and preference 0.5 it prints as "G([a], 0.5)".
        return String.format("%s(%s, %s)", this.identifier, (this.parameters == null) ? "" : this.parameters, this.preference);
    }
}
