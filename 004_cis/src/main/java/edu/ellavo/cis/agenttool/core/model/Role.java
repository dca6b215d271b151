/*
 * Represents a role on a diagram, reporting its kind as ROLE and writing itself as a Role XML
 * element that wraps the relationships it is the source of.
 */
package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Role extends ModelElement {
	public Role() {
		super();
	}
	/**
	 * The schema becomes the element's parent.
	 */
	public Role(UUID id, String name, Rectangle bounds, Schema schema) {
		super(id, name, bounds, schema);
	}
	
	public ModelElementType getType() {
		return ModelElementType.ROLE;
	}
	
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		xml.append(XMLWriter.openElement("Role", this));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("Role"));
		return xml.toString();
	}
	
}
