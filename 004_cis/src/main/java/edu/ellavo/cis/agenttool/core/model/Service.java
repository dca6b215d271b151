package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.model.service.Operation;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Represents a Service in AgentTool III.
 */
public class Service extends ModelElement {

    /** Name of the rule composition operand. */
    private String operation = "";

    /** List of {@link Operation} objects. */
    private List<Operation> operations = new ArrayList<Operation>();

    /** Empty constructor for default sizing and positioning. */
    public Service() {
        super();
    }

    /**
     * Create a new model element with the specified id, name and bounds.
     * @param id
     * @param name
     * @param bounds
     * @param schema
     */
    public Service(UUID id, String name, Rectangle bounds, Schema schema) {
        super(id, name, bounds, schema);
    }

    /* (non-Javadoc)
     * @see edu.ellavo.cis.agenttool.core.model.ModelElement#getType()
     */
    public ModelElementType getType() {
        return ModelElementType.SERVICE;
    }

    /**
     * Add the specified operation to the list.
     * @param newOperation Operation to add.
     */
    public void addOperation(Operation newOperation) {
        // With the default ArrayList, add always returns true, so duplicates are accepted and an
        // event fires every time.
        if (operations.add(newOperation))
            firePropertyChange("CHILD", null, newOperation);
    }

    /**
     * Get the list of operations.
     * @return List of operations
     */
    public List<Operation> getOperations() {
        return operations;
    }

    /**
     * Remove a operation from this service.
     * @param oldOperation Operation to remove.
     */
    public void removeOperation(Operation oldOperation) {
        // Removes only the first equal occurrence. The event fires only if something was actually
        // removed.
        if (operations.remove(oldOperation))
            firePropertyChange("CHILD", oldOperation, null);
    }

    /**
     * Replace the list of operations.
     * @param newOperations List of operations
     */
    public void setOperations(List<Operation> newOperations) {
        // Keeps the caller's list itself, not a copy, so later edits to it change this service
        // without firing events.
        operations = newOperations;
        firePropertyChange("CHILD", null, newOperations);
    }

    /**
     * Return the value of the rule composition operand.
     * @return The rule composition operand.
     */
    public String getOperation() {
        return operation;
    }

    /**
     * Set the rule composition operator.
     * @param operationName The rule composition operator
     */
    public void setOperation(String operationName) {
        // Unlike the operation list changes, this fires no property change.
        operation = operationName;
    }

    /* (non-Javadoc)
     * @see edu.ellavo.cis.agenttool.core.model.ModelElement#writeXML()
     */
    public String writeXML() {
        StringBuilder xml = new StringBuilder();

        // Parts are written in this order: relationships, operator, operations.
        xml.append(XMLWriter.openElement("Service", this));
        xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
        xml.append(XMLWriter.writeOperator(getOperation()));
        xml.append(XMLWriter.writeOperations(getOperations()));
        xml.append(XMLWriter.closeElement("Service"));

        return xml.toString();
    }
}
