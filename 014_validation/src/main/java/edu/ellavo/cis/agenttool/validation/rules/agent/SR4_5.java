/*
 * Checks that each agent in the validated diagram takes part in at least one protocol relationship
 * whose other end is an agent, organization or actor. Outgoing protocols are scanned first, by the
 * type of their child. Incoming ones are scanned by the type of their parent, and only when no
 * outgoing one qualified.
 */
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
 * B4.5 Agent Model - An agent must be connected via a protocol relationship to
 * at least one other agent, organization, or actor.
 * 
 */
public class SR4_5 extends Rule {

	@Override
	public void run(IFile res) {
		boolean found;
		Schema agentDiagram = getFromCache(res);
		if (agentDiagram == null)
			return;
		ModelElementType type;
		for (ModelElement agent : agentDiagram.getChildren(ModelElementType.AGENT)) {
			found = false;
			for (Relationship rel : agent.getSrcRelationships(RelationshipType.PROTOCOL)) {
				type = rel.getChild().getType();
				// A protocol to a role or any other element type does not count.
				if (type.equals(ModelElementType.AGENT) || type.equals(ModelElementType.ORGANIZATION) || type
						.equals(ModelElementType.ACTOR)) {
					found = true;
					break;
				}
			}
			if (!found) {
				// Direction does not matter: an agent that is only the target of a protocol from
				// an actor passes.
				for (Relationship rel : agent.getDestRelationships(RelationshipType.PROTOCOL)) {
					type = rel.getParent().getType();
					if (type.equals(ModelElementType.AGENT) || type.equals(ModelElementType.ORGANIZATION) || type
							.equals(ModelElementType.ACTOR)) {
						found = true;
						break;
					}
				}
			}
			super.updateMarkers(res, found, "<<Agent>> [" + agent.getName() + "] "
					+ "is not connected to at least one <<Agent>> or <<Organization>> by "
					+ "the <<Protocol>> relationship");
		}
	}
}
