package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * 
 * В4.8 Agent Model - An Organization must be connected to at least one other
 * organization or agent by the "protocol" relationship or One Agent or
 * Organization must be connected to the Organization by the "protocol"
 * relationship.
 * 
 */
public class SR4_8 extends Rule {

	/**
	 * This works like the agent rule, but only organizations and agents count at the far end.
	 * Actors do not count.
	 */
	@Override
	public void run(IFile res) {
		boolean found;
		Schema agentDiagram = getFromCache(res);
		if (agentDiagram == null)
			return;
		ModelElementType type;
		for (ModelElement org : agentDiagram.getChildren(ModelElementType.ORGANIZATION)) {
			found = false;
			for (Relationship rel : org.getSrcRelationships(RelationshipType.PROTOCOL)) {
				type = rel.getChild().getType();
				if (type.equals(ModelElementType.ORGANIZATION) || type.equals(ModelElementType.AGENT)) {
					found = true;
					break;
				}
			}
			if (!found) {
				// Incoming protocols are checked only when no outgoing protocol to an organization
				// or agent was found.
				for (Relationship rel : org.getDestRelationships(RelationshipType.PROTOCOL)) {
					type = rel.getParent().getType();
					if (type.equals(ModelElementType.ORGANIZATION) || type.equals(ModelElementType.AGENT)) {
						found = true;
						break;
					}
				}
			}
			super.updateMarkers(res, found, "<<Organization>> [" + org.getName() + "] "
					+ "is not connected to at least one <<Agent>> or <<Organization>> by "
					+ "the <<Protocol>> relationship");
		}
	}
}
