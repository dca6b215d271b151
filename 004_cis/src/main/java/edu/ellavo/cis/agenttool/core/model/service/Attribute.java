package edu.ellavo.cis.agenttool.core.model.service;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

/**
 * Represents an Attribute for a DomainModelElement.
 * 
 */
public class Attribute extends PropertyAwareObject {
    /**
     * Type and initial value are final, so they are fixed once the Attribute is built. Only the
     * name, set through the inherited setter, can change later.
     */
    private final String initialValue;
    private final String type;
    
    /**
     * Constructs a new Attribute.
     * @param name the name
     * @param type the type
     * @param initialValue the initial value
     */
    public Attribute(String name,
                     String type,
                     String initialValue) {
        super();
        setName(name);
        this.type = type;
        this.initialValue = initialValue;
    }
    
    /**
     * Returns the initial value of this Attribute.
     * @return the initial value
     */
    public String getInitialValue() {
        return this.initialValue;
    }
    
    /**
     * Returns the type of this Attribute.
     * @return the type
     */
    public String getType() {
        return this.type;
    }
}
