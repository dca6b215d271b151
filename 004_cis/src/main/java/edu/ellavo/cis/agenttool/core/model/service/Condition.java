package edu.ellavo.cis.agenttool.core.model.service;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

/**
 * Represents a Condition for an Operation.
 * 
 */
public class Condition extends PropertyAwareObject {
    /**
     * Both strings are final and stored as given, null included, and the getters return them
     * unchanged. To change either one, build a new Condition.
     */
    private final String precondition;
    private final String postcondition;
    
    /**
     * Constructs a new Condition.
     * @param precondition the precondition
     * @param postcondition the postcondition
     */
    public Condition(String precondition, String postcondition) {
        super();
        this.precondition = precondition;
        this.postcondition = postcondition;
    }
    
    /**
     * Returns the postcondition of this Condition.
     * @return the postcondition
     */
    public String getPostcondition() {
        return this.postcondition;
    }
    
    /**
     * Returns the precondition of this Condition.
     * @return the precondition
     */
    public String getPrecondition() {
        return this.precondition;
    }
}
