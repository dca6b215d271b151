package edu.ellavo.cis.agenttool.core.model.service;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an Operation of a ModelElement.
 * 
 */
public class Operation extends PropertyAwareObject {
    private Connector connector;
    private Condition condition;
    /**
     * Every CHILD event of this Operation is fired on the parent, so the parent must be non-null
     * before any mutator runs. The constructor does not check it.
     */
    private final ModelElement parent;
    private List<Parameter> parameters;
    private String type;
    
    /**
     * Constructs a new Operation.
     * @param parent the parent ModelElement
     * @param name the name
     */
    public Operation(ModelElement parent, String name) {
        super();
        // Starts empty. getParameters() returns this list itself, so edits made through it fire no
        // event.
        this.parameters = new ArrayList<Parameter>();
        setName(name);
        this.parent = parent;
    }
    
    /**
     * Sets the Connector to the given Connector.
     * @param c the Connector
     * @pre c != null
     */
    public void addConnector(Connector c) {
        // Only one Connector is held. Adding replaces any previous one, just as setConnectors
        // does, and the parent fires the event.
        this.connector = c;
        this.parent.firePropertyChange("CHILD", null, this.connector);
    }
    
    /**
     * Returns the Connector of this Operation.
     **/
    public Connector getConnectors() {
        return this.connector;
    }
    
    /**
     * Notifies the parent that the given Connector was removed.
     * @param c the Connector
     * @pre c != null
     */
    public void removeConnector(Connector c) {
        this.parent.firePropertyChange("CHILD", c, null);
    }
    
    /**
     * Sets the Connector to the given Connector.
     * @param connector the connector
     * @pre connector != null
     */
    public void setConnectors(Connector connector) {
        this.connector = connector;
        this.parent.firePropertyChange("CHILD", null, this.connector);
    }
    
    /**
     * Sets the Condition to the given Condition.
     * @param c the Condition
     * @pre c != null
     */
    public void addCondition(Condition c) {
        // Only one Condition is held. Adding replaces the previous one, the same as setCondition.
        this.condition = c;
        this.parent.firePropertyChange("CHILD", null, this.condition);
    }
    
    /**
     * Returns the Condition of this Operation.
     **/
    public Condition getCondition() {
        return this.condition;
    }
    
    /**
     * Notifies the parent that the given Condition was removed.
     * @param c the Condition
     * @pre c != null
     */
    public void removeCondition(Condition c) {
        this.parent.firePropertyChange("CHILD", c, null);
    }
    
    /**
     * Sets the Condition to the given Condition.
     * @param condition the condition
     * @pre condition != null
     */
    public void setCondition(Condition condition) {
        this.condition = condition;
        this.parent.firePropertyChange("CHILD", null, this.condition);
    }
    
    /**
     * Adds the given Parameter to the list of Parameters.
     * @param parameter the Parameter
     * @pre parameter != null
     */
    public void addParameter(Parameter parameter) {
        // With the initial ArrayList add() always succeeds, so duplicates are kept and each one
        // notifies the parent.
        if (this.parameters.add(parameter)) {
            this.parent.firePropertyChange("CHILD", null, parameter);
        }
    }
    
    /**
     * Returns the list of Parameters.
     * @return the list of Parameters
     * @post $result != null
     */
    public List<Parameter> getParameters() {
        return this.parameters;
    }
    
    /**
     * Returns the type of this Operation.
     * @return the type
     */
    public String getType() {
        return this.type;
    }
    
    /**
     * Removes the given Parameter from the list of Parameters.
     * @param parameter the Parameter
     * @pre parameter != null
     */
    public void removeParameter(Parameter parameter) {
        if (this.parameters.remove(parameter)) {
            this.parent.firePropertyChange("CHILD", parameter, null);
        }
    }
    
    /**
     * Sets the list of Parameters to the given list of Parameters.
     * @param l the list of Parameters
     * @pre l != null
     */
    public void setParameters(List<Parameter> l) {
        this.parameters = l;
        this.parent.firePropertyChange("CHILD", null, this.parameters);
    }
    
    /**
     * Sets the type of this Operation to the given type.
     * @param type the type
     */
    public void setType(String type) {
        // Unlike the other mutators, a type change fires no event.
        this.type = type;
    }
}
