/*
 * Start state of a plan diagram: it reports START_STATE as its type, writes itself with its
 * outgoing relationships inside a StartState element, and can tell whether a transition already
 * leaves it.
 */
package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The start state of a plan diagram.
 */
public class StartState extends ModelElement {

	public StartState() {
		super();
	}

	public StartState(UUID id, String name, Rectangle bounds, Schema s) {
		super(id, name, bounds, s);
	}

	@Override
	public ModelElementType getType() {
		return ModelElementType.START_STATE;
	}

	/**
	 * @return Whether a transition already leaves this state
	 */
	public boolean hasTransition() {
		// Only outgoing relationships of the TRANSITION type count; zero means no transition has
		// been drawn from this state yet.
		return countSrcRels(Relationship.RelationshipType.TRANSITION) > 0;
	}

	@Override
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		xml.append(XMLWriter.openElement("StartState", this));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("StartState"));
		return xml.toString();
	}
}
