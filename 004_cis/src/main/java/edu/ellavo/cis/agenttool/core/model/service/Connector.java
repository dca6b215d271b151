package edu.ellavo.cis.agenttool.core.model.service;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

/**
 * Represents a Connector for an Operation.
 * 
 */
public class Connector extends PropertyAwareObject {
    /**
     * Both fields are fixed at construction. The Event is held by reference, so changes made to it
     * elsewhere show through getEvent().
     */
    private final Event event;
    private final String protocol;
    
    /**
     * Constructs a new Connector.
     * @param protocol the protocol
     * @param event the Event
     */
    public Connector(String protocol, Event event) {
        super();
        this.protocol = protocol;
        this.event = event;
    }
    
    /**
     * Returns the Event of this Connector.
     * @return the Event
     */
    public Event getEvent() {
        return this.event;
    }
    
    /**
     * Returns the protocol of this Connector.
     * @return the protocol
     */
    public String getProtocol() {
        return this.protocol;
    }
}
