/*
 * End state of a plan diagram, with no data beyond the inherited id, name and bounds; it reports
 * END_STATE as its type and writes itself as an EndState element.
 */
package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The end state of a plan diagram.
 */
public class EndState extends ModelElement {

	public EndState() {
		super();
	}

	public EndState(UUID id, String name, Rectangle bounds, Schema s) {
		super(id, name, bounds, s);
	}

	@Override
	public ModelElementType getType() {
		return ModelElementType.END_STATE;
	}

	@Override
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		// Only relationships whose source is this state go inside its element, which is where the
		// parser's second pass looks for them.
		xml.append(XMLWriter.openElement("EndState", this));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("EndState"));
		return xml.toString();
	}
}
