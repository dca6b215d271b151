package edu.ellavo.cis.agenttool.core.model.service;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Represents a Service.
 * 
 */
public class Service extends ModelElement {
    /**
     * Starts empty in both constructors. getOperations() returns this list itself, and
     * setOperations stores the caller's list without copying it.
     */
    private List<Operation> operations;
    
    /**
     * Constructs a new Service.
     * 
     */
    public Service() {
        super();
        this.operations = new ArrayList<Operation>();
    }
    
    /**
     * Constructs a new Service.
     * @param id the id
     * @param name the name
     * @param bounds the bounds
     * @param schema the Schema
     */
    public Service(UUID id, String name, Rectangle bounds,
                   Schema schema) {
        super(id, name, bounds, schema);
        this.operations = new ArrayList<Operation>();
    }
    
    @Override
    public ModelElementType getType() {
        // Fixed tag that tells a Service apart from other ModelElement kinds.
        return ModelElementType.SERVICE;
    }
    
    /**
     * Adds the given operation to the list of operations.
     * @param operation the operation
     * @pre operation != null
     */
    public void addOperation(Operation operation) {
        // With the initial ArrayList add() always succeeds, so the same Operation can be added
        // twice and fires CHILD twice.
        if (this.operations.add(operation)) {
            firePropertyChange("CHILD", null, operation);
        }
    }
    
    /**
     * Returns the list of operations.
     * @return the list of operations
     * @post $result != null
     */
    public List<Operation> getOperations() {
        return this.operations;
    }
    
    /**
     * Removes the given operation from the list of operations.
     * @param operation the operation
     * @pre operation != null
     */
    public void removeOperation(Operation operation) {
        if (this.operations.remove(operation)) {
            firePropertyChange("CHILD", operation, null);
        }
    }
    
    /**
     * Sets the given list of operations to the list of operations.
     * @param l the list of operations
     * @pre l != null
     */
    public void setOperations(List<Operation> l) {
        this.operations = l;
        firePropertyChange("CHILD", null, this.operations);
    }
    
    @Override
    public String writeXML() {
        StringBuilder xml = new StringBuilder();
        // The output is the opening tag, then the source relationships, then the closing tag.
        // Relationships must stay between the two tags.
        xml.append(XMLWriter.openElement("Service", this));
        xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
        xml.append(XMLWriter.closeElement("Service"));
        return xml.toString();
    }
}
