package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.properties.RelationshipSource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.views.properties.IPropertySource;

/** Defines a relationship between two model elements.
 */

public class Relationship extends PropertyAwareObject {
	public static enum RelationshipType {
		ACHIEVES,
		AGGREGATE,
		AND,
		ASSOCIATION,
		ASSOCIATION_DIRECTED,
		ASYNCHRONOUS,
		COMPOSITE,
		COUNTERS,
		DEPENDS,
		INHERITS,
		NEGATIVE_TRIGGERS,
		OR,
		PERFORMS,
		PLAYS,
		POSSESSES,
		PRECEDENCE,
		PROTOCOL,
		PROVIDES,
		REQUIRES,
		SUPPORTS,
		SYNCHRONOUS,
		TRANSITION,
		TRIGGERS,
		USES,
		REQUEST,
		UNDEFINED,
		VALUE }
		
	private final List<Point> bendpoints = new ArrayList<Point>();
	
	private Point location;
	
	/**
	 * The parent is the source element and the child is the destination.
	 */
	private ModelElement parent, child;
	
	private RelationshipSource propertySource = null;
	
	private String srcMultiplicity, destMultiplicity, srcRole, destRole;
	
	private RelationshipType type;
	
	private double linkValue = 0;	
	
	public Relationship(ModelElement parentElement, ModelElement childElement, RelationshipType relType) {
		this.parent = parentElement;
		this.child = childElement;
		this.type = relType;
	}
	
	/**
	 * Adds a bendpoint at the given location and given index
	 * 
	 * @param index Index to use, where the minimum is 0 and the maximum is the
	 * number of bendpoints
	 * 
	 * @param p Location of the bendpoint
	 */
	public void addBendpoint(int index, Point p) {
		 // The index may range from 0 to the current size. Outside that range,
		 // IndexOutOfBoundsException is thrown and no event fires.
		 bendpoints.add(index, p);
		 firePropertyChange(BEND_POINT, null, p);
	}
	
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if(propertySource == null) {
				this.propertySource = new RelationshipSource(this);
			}
			return this.propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	/**
	 * @return List The bendpoints, where each element is a Point
	 */
	public List<Point> getBendpoints() {
		// This is the live list. Changes made through it fire no BEND_POINT event.
		return bendpoints;
	}

	public ModelElement getChild() {
		return child;
	}

	public String getDestMultiplicity() {
		return destMultiplicity;
	}

	public String getDestRole() {
		return destRole;
	}

	public Point getLocation() {
		return location;
	}

	public ModelElement getParent() {
		return parent;
	}

	public String getSrcMultiplicity() {
		return srcMultiplicity;
	}

	public String getSrcRole() {
		return srcRole;
	}

	public Relationship.RelationshipType getType() {
		return type;
	}
	
	public double getLinkValue() {
		// The name doubles as the link value. Any non-empty name is parsed as a double, and a
		// non-numeric name throws NumberFormatException. The linkValue field is used only while
		// the name is empty.
		if (super.getName() != null && !super.getName().equals("")) {
			return Double.parseDouble(super.getName()); 
		} else {
			return linkValue;
		}
	}
	
	/** 
	 * Removes a bendpoint at the given index 
	 * 
	 * @param index The index of the bendpoint to be removed
	 */
	public void removeBendpoint(int index) {
		// The index must be from 0 to size minus 1, or IndexOutOfBoundsException is thrown before
		// any event.
		bendpoints.remove(index);
		firePropertyChange(BEND_POINT, null, null);
	}
	
	/**
	 * Replaces a bendpoint at the given index with the given Point
	 * 
	 * @param index The index of the bendpoint to be replaced
	 * 
	 * @param newPoint The new bendpoint
	 */
	public void replaceBendpoint(int index, Point newPoint) {
		// The index must be from 0 to size minus 1. The old point is replaced, not shifted.
		bendpoints.set(index, newPoint);
		firePropertyChange(BEND_POINT, null, newPoint);
	}

	/**
	 * Sets the destination element of the relationship
	 * 
	 * @param newChild The destination element of the relationship
	 */
	public void setChild(ModelElement newChild) {
		// Unlike the multiplicity and role setters, this fires no event.
		child = newChild;
	}

	public void setType(Relationship.RelationshipType newType) {
		// This fires no event, and the relationship stays in the same position in its elements'
		// lists.
		type = newType;
	}
	
	public void setLinkValue(double value) {
		// The value is stored as text in the name, so 0.5 becomes "0.5". This also fires a NAME
		// event and keeps getLinkValue consistent with the name.
		super.setName(Double.toString(value));
		this.linkValue = value;
	}
	
	/**
	 * @param multiplicity The destination multiplicity of the relationship
	 */
	public void setDestMultiplicity(String multiplicity) {
		// A null argument throws NullPointerException. The field starts as null, so the first
		// non-null value always fires an event.
		if (!multiplicity.equals(destMultiplicity)) {
			destMultiplicity = multiplicity;
			firePropertyChange(MULTIPLICITY_DEST, null, destMultiplicity);
		}
	}

	/**
	 * Destination role
	 * 
	 * @param role The destination role for the relationship
	 */
	public void setDestRole(String role) {
		if (!role.equals(destRole)) {
			this.destRole = role;
			firePropertyChange(ROLE_DEST, null, destRole);
		}
	}

	/**
	 * Location of the source-destination label for this relationship
	 * 
	 * @param location Location for the label, a Point (x,y)
	 */
	public void setLocation(Point location) {
		// This fires no event.
		this.location = location;
	}

	/**
	 * Parent element for the relationship
	 * 
	 * @param newParent Parent element
	 */
	public void setParent(ModelElement newParent) {
		parent = newParent;
	}

	/**
	 * Source multiplicity of the relationship
	 * 
	 * @param multiplicity The source multiplicity of the relationship
	 */
	public void setSrcMultiplicity(String multiplicity) {
		if (!multiplicity.equals(srcMultiplicity)) {
			srcMultiplicity = multiplicity;
			firePropertyChange(MULTIPLICITY_SRC, null, srcMultiplicity);
		}
	}

	/**
	 * Source role of the relationship
	 * 
	 * @param role The role for the source of the relationship
	 */
	public void setSrcRole(String role) {
		if (!role.equals(srcRole)) {
			srcRole = role;
			firePropertyChange(ROLE_SRC, null, srcRole);
		}
	}
}
