/*
 * Represents a domain diagram element of type DOMAIN_OBJECT. It is written as an Object XML
 * element built from its inherited attribute, constraint and method lists plus its source
 * relationships.
 */
package edu.ellavo.cis.agenttool.core.model.domain;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class DomainObject extends DomainModelElement {
	public DomainObject() {}

	public DomainObject(UUID id, String n, Rectangle bounds, Schema s) {
		super(id, n, bounds, s);
	}

	/**
	 * @see edu.ellavo.cis.agenttool.core.model.ModelElement#getType()
	 */
	@Override
	public ModelElementType getType() {
		return ModelElementType.DOMAIN_OBJECT;
	}

	/**
	 * @see edu.ellavo.cis.agenttool.core.model.ModelElement#writeXML()
	 */
	@Override
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		xml.append(XMLWriter.openElement("Object", this));
		// Order inside the element is fixed: attributes, constraints, methods, then relationships;
		// the qualities list is not written here.
		xml.append(XMLWriter.writeAttributes(getAttributes()));
		xml.append(XMLWriter.writeConstraints(getConstraints()));
		xml.append(XMLWriter.writeMethods(getMethods()));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("Object"));
		return xml.toString();
	}

}
