/*
 * An ACTOR-typed domain element. Its writeXML output is an Actor element wrapping, in this order,
 * its attributes, constraints and the relationships it is the source of, each rendered by
 * XMLWriter.
 */
package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Actor extends DomainModelElement {

	public Actor() {
		super();
	}

	public Actor(final UUID id, final String n, final Rectangle bounds, final Schema s) {
		super(id, n, bounds, s);
	}

	@Override
	public ModelElementType getType() {
		return ModelElementType.ACTOR;
	}

	@Override
	public String writeXML() {
		StringBuilder xml = new StringBuilder();

		xml.append(XMLWriter.openElement("Actor", this));
		xml.append(XMLWriter.writeAttributes(getAttributes()));
		xml.append(XMLWriter.writeConstraints(getConstraints()));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("Actor"));
		return xml.toString();
	}

}
