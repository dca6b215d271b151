package edu.ellavo.cis.agenttool.core.model.service;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the Event of an Operation's Connector.
 */
public class Event extends PropertyAwareObject {
    /**
     * The parameters of the event; a null list given to the constructor starts it empty.
     */
    private final List<Parameter> parameters;

    /**
     * Constructs a new Event.
     * @param name the event name
     * @param parameters the event parameters, or null for none
     */
    public Event(String name, List<Parameter> parameters) {
        super();
        setName(name);
        this.parameters = (parameters == null) ? new ArrayList<Parameter>() : parameters;
    }

    /**
     * Returns the parameters of this Event.
     * @return the parameters
     */
    public List<Parameter> getParameters() {
        return this.parameters;
    }
}
