package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collections;
import java.util.Set;

/**
 * The formal parameter names of a specification goal or of a trigger event.
 */
public class SpecificationParameters {

    private final Set<UniqueIdentifier> parameterNames;

    /** Constructor */
    public SpecificationParameters(final Set<UniqueIdentifier> parameterNames) {
        this.parameterNames = Collections.unmodifiableSet(parameterNames);
    }

    @Override
    public String toString() {
        return this.parameterNames.toString();
    }
}
