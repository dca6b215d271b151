/*
 * Represents an organization on a diagram, reporting its kind as ORGANIZATION and writing itself
 * as an Organization XML element that wraps only the relationships it is the source of.
 */
package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Organization extends ModelElement {
	public Organization() {
		super();
	}

	/**
	 * The schema passed in is stored as the parent of the new element.
	 */
	public Organization(UUID id, String name, Rectangle bounds, Schema schema) {
		super(id, name, bounds, schema);
	}
	
	public ModelElementType getType() {
		return ModelElementType.ORGANIZATION;
	}
	
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		xml.append(XMLWriter.openElement("Organization", this));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("Organization"));
		return xml.toString();
	}
	
}
