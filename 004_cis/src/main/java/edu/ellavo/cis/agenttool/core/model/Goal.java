/*
 * A goal in a goal tree, holding a number (default "0"), a preference (default 1.0), a
 * description, a definition, a color and a list of parameters. Its place in the tree comes from
 * relationships of the AND, OR, COMPOSITE and VALUE types: incoming ones mean a parent, outgoing
 * ones mean children. writeXML emits a Goal element with parameters, then source relationships.
 */
package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.properties.GoalSource;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertySource;

public class Goal extends ModelElement {

	private String description = "";
	private String definition = "";
	private String number = "0";

	private List<Parameter> parameters = new ArrayList<Parameter>();
	private double preference = 1.0;
	private GoalSource propertySource = null;
	private String color;	

	public Goal() {
		super();
	}

	public Goal(UUID id, String name, String num, double p, final Rectangle bounds, final Schema s) {
		super(id, name, bounds, s);
		number = num;
		preference = p;
	}

	public void addParameter(final Parameter parameter) {
		if (parameters.add(parameter))
			firePropertyChange("CHILD", null, parameter);
	}

	/**
	 * The GoalSource is built on first request and reused afterwards.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null)
				propertySource = new GoalSource(this);
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public String getDefinition() {
		return definition;
	}

	public String getDescription() {
		return description;
	}

	public String getNumber() {
		return number;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public double getPreference() {
		return preference;
	}

	public ModelElementType getType() {
		return ModelElementType.GOAL;
	}
	
	public String getColor() {
		return color;
	}	

	/**
	 * Only incoming relationships of the four decomposition types count as a parent; any other
	 * type is ignored.
	 */
	public boolean hasParent() {
		Iterator iterator = getDestRelationships().iterator();
		while (iterator.hasNext()) {
			Relationship rel = (Relationship) iterator.next();
			Relationship.RelationshipType type = rel.getType();
			if (type.equals(Relationship.RelationshipType.AND) || type.equals(Relationship.RelationshipType.OR)
					|| type.equals(Relationship.RelationshipType.COMPOSITE)
					|| type.equals(Relationship.RelationshipType.VALUE))
				return true;
		}
		return false;
	}

	/**
	 * A goal is a leaf when it is the source of none of the four decomposition types.
	 */
	public boolean isLeaf() {

		if ((countSrcRels(Relationship.RelationshipType.AND) + countSrcRels(Relationship.RelationshipType.OR)
				+ countSrcRels(Relationship.RelationshipType.VALUE)
				+ countSrcRels(Relationship.RelationshipType.COMPOSITE)) < 1)
			return true;
		else
			return false;
	}

	/**
	 * Needs both an outgoing OR and a parent, so a root goal with OR children returns false; isAnd
	 * works the same way for AND.
	 */
	public boolean isOr() {
		if (countSrcRels(Relationship.RelationshipType.OR) > 0 && hasParent())
			return true;
		else
			return false;
	}

	public boolean isAnd() {
		if (countSrcRels(Relationship.RelationshipType.AND) > 0 && hasParent())
			return true;
		else
			return false;
	}

	/**
	 * Both conditions are needed: a parentless goal numbered "1.2" is not a root, and neither is a
	 * goal numbered "0" that has a parent.
	 */
	public boolean isRoot() {

		if (getNumber().equals("0") && !hasParent())
			return true;
		else
			return false;
	}

	public void removeParameter(final Parameter parameter) {
		if (parameters.remove(parameter))
			firePropertyChange("CHILD", parameter, null);
	}

	/**
	 * Unlike setNumber, this and the description, preference and color setters fire no property
	 * change.
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Fires "NUMBER" only on an actual change. n must not be null, since n.equals is called on it.
	 */
	public void setNumber(String n) {
		if (!n.equals(number)) {
			number = n;
			firePropertyChange("NUMBER", null, n);
		}
	}

	public void setParameters(List<Parameter> p) {
		parameters = p;
		firePropertyChange("CHILD", null, p);
	}

	public void setPreference(double p) {
		preference = p;
	}

	public void setColor(String c) {
		this.color = c;
	}

	public String writeXML() {
		StringBuilder xml = new StringBuilder();
				
		xml.append(XMLWriter.openElement("Goal", this));

		xml.append(XMLWriter.writeParameters(getParameters()));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("Goal"));
		return xml.toString();
	}
}
