package edu.ellavo.cis.agenttool.core.model.service;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.Method;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Represents a base Model Element with attributes, constraints and methods.
 * 
 */
public abstract class DomainModelElement extends ModelElement {
    /**
     * All three lists start empty in both constructors. The getters hand out these lists
     * themselves, so edits made through a returned list fire no CHILD event.
     */
    private List<Attribute> attributes;
    private List<String> constraints;
    private List<Method> methods;
    
    /**
     * Constructs a new DomainModelElement.
     */
    public DomainModelElement() {
        super();
        this.attributes = new ArrayList<Attribute>();
        this.constraints = new ArrayList<String>();
        this.methods = new ArrayList<Method>();
    }
    
    /**
     * Constructs a new DomainModelElement.
     * @param id the id
     * @param name the name
     * @param bounds the bounds
     * @param schema the Schema
     */
    public DomainModelElement(UUID id, String name, Rectangle bounds,
                              Schema schema) {
        super(id, name, bounds, schema);
        this.attributes = new ArrayList<Attribute>();
        this.constraints = new ArrayList<String>();
        this.methods = new ArrayList<Method>();
    }
    
    /**
     * Adds the given Attribute to the list of Attributes.
     * @param a the Attribute
     * @pre a != null
     */
    public void addAttribute(Attribute a) {
        // CHILD fires only when add() reports a change. With the ArrayList created by the
        // constructors that is every call, so duplicates are stored and each one fires its own
        // event.
        if (this.attributes.add(a)) {
            firePropertyChange("CHILD", null, a);
        }
    }
    
    /**
     * Adds the given constraint to the list of constraints.
     * @param s the constraint
     * @pre s != null
     */
    public void addConstraint(String s) {
        if (this.constraints.add(s)) {
            firePropertyChange("CHILD", null, s);
        }
    }
    
    /**
     * Adds the given method to the list of methods.
     * @param method the method
     * @pre method != null
     */
    public void addMethod(Method method) {
        if (this.methods.add(method)) {
            firePropertyChange("CHILD", null, method);
        }
    }
    
    /**
     * Returns the list of Attributes.
     * @return the list of Attributes
     * @post $result != null
     */
    public List<Attribute> getAttributes() {
        return this.attributes;
    }
    
    /**
     * Returns the list of constraints.
     * @return the list of constraints
     * @post $result != null
     */
    public List<String> getConstraints() {
        return this.constraints;
    }
    
    /**
     * Returns the list of methods.
     * @return the list of methods
     * @post $result != null
     */
    public List<Method> getMethods() {
        return this.methods;
    }
    
    /**
     * Removes the given Attribute from the list of Attributes.
     * @param a the Attribute
     * @pre a != null
     */
    public void removeAttribute(Attribute a) {
        // remove() drops only the first equal element and returns false when none matches, so
        // removing an absent item fires nothing. The removed item goes in the old-value slot,
        // which tells listeners this is a removal rather than an addition.
        if (this.attributes.remove(a)) {
            firePropertyChange("CHILD", a, null);
        }
    }
    
    /**
     * Removes the given constraint from the list of constraints.
     * @param s the constraint
     * @pre s != null
     */
    public void removeConstraint(String s) {
        if (this.constraints.remove(s)) {
            firePropertyChange("CHILD", s, null);
        }
    }
    
    /**
     * Removes the given method from the list of methods.
     * @param method the method
     * @pre method != null
     */
    public void removeMethod(Method method) {
        if (this.methods.remove(method)) {
            firePropertyChange("CHILD", method, null);
        }
    }
    
    /**
     * Sets the list of Attributes to the given list of Attributes.
     * @param l the list of Attributes
     * @pre l != null
     */
    public void setAttributes(List<Attribute> l) {
        // The given list is stored as is, not copied, so later changes the caller makes to it fire
        // no event. The event carries the whole list as its new value.
        this.attributes = l;
        firePropertyChange("CHILD", null, this.attributes);
    }
    
    /**
     * Sets the list of constraints to the given list of constraints.
     * @param l the list of constraints
     * @pre l != null
     */
    public void setConstraints(List<String> l) {
        this.constraints = l;
        firePropertyChange("CHILD", null, this.constraints);
    }
    
    /**
     * Sets the list of methods to the given list of methods.
     * @param l the list of methods
     * @pre l != null
     */
    public void setMethods(List<Method> l) {
        this.methods = l;
        firePropertyChange("CHILD", null, this.methods);
    }
}
