/*
 * Represents a model element of type PLAN with no content of its own; its XML form is a Plan
 * element that wraps only the element's source relationships.
 */
package edu.ellavo.cis.agenttool.core.model.capability;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Plan extends ModelElement {

	public Plan() {
		super();
	}

	public Plan(UUID id, String n, Rectangle bounds, Schema s) {
		super(id, n, bounds, s);
	}

	/**
	 * @see edu.ellavo.cis.agenttool.core.model.ModelElement#getType()
	 */
	@Override
	public ModelElementType getType() {
		return ModelElementType.PLAN;
	}

	/**
	 * @see edu.ellavo.cis.agenttool.core.model.ModelElement#writeXML()
	 */
	@Override
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		xml.append(XMLWriter.openElement("Plan", this));
		// Relationships are written inside the element, so the closing tag must be appended after
		// them.
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("Plan"));
		return xml.toString();
	}

}
