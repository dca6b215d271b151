package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * One run-time instance of a specification goal, with the parameters it was made with. Instances
 * are told apart by object identity; the number only names them in print, as "Goal1[2]".
 */
public class InstanceGoal<P> {

    private final SpecificationGoal specificationGoal;

    private final P parameters;

    private final int number;

    /** Constructor */
    public InstanceGoal(final SpecificationGoal specificationGoal, final P parameters, final int number) {
        this.specificationGoal = specificationGoal;
        this.parameters = parameters;
        this.number = number;
    }

    public SpecificationGoal getSpecificationGoal() {
        return this.specificationGoal;
    }

    public UniqueIdentifier getSpecificationIdentifier() {
        return this.specificationGoal.getIdentifier();
    }

    public P getParameters() {
        return this.parameters;
    }

    @Override
    public String toString() {
        return String.format("%s[%d]", getSpecificationIdentifier(), this.number);
    }
}
