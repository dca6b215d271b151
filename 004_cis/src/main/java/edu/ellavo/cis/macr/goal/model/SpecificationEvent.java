package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Objects;

/**
 * An event an active goal can raise. ACHIEVED and FAILED end the goal; a POSITIVE event makes the
 * goals its triggers point to, a NEGATIVE event removes them. Events are equal when their type
 * and identifier are, so an event built from a name finds the trigger of that name.
 */
public class SpecificationEvent {

    public enum SpecificationEventType {
        POSITIVE,
        NEGATIVE,
        ACHIEVED,
        FAILED;
    }

    public static final SpecificationEvent ACHIEVED_EVENT = new SpecificationEvent(SpecificationEventType.ACHIEVED, StringIdentifier.getIdentifier("achieved"), null);

    public static final SpecificationEvent FAILED_EVENT = new SpecificationEvent(SpecificationEventType.FAILED, StringIdentifier.getIdentifier("failed"), null);

    private final SpecificationEventType type;

    private final UniqueIdentifier identifier;

    private final SpecificationParameters parameters;

    /** Constructor */
    public SpecificationEvent(final SpecificationEventType type, final UniqueIdentifier identifier, final SpecificationParameters parameters) {
        this.type = type;
        this.identifier = identifier;
        this.parameters = parameters;
    }

    public SpecificationEventType getType() {
        return this.type;
    }

    public UniqueIdentifier getIdentifier() {
        return this.identifier;
    }

    @Override
    public boolean equals(final Object obj) {
        return (obj instanceof SpecificationEvent) && (this.type == ((SpecificationEvent) obj).type) && this.identifier.equals(((SpecificationEvent) obj).identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.identifier);
    }

    @Override
    public String toString() {
        return String.format("%s(%s%s)", this.identifier, this.type, (this.parameters == null) ? "" : ", " + this.parameters);
    }
}
