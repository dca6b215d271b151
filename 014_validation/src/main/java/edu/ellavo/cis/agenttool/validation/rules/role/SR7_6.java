/*
 * For each Actor in one role diagram, reports whether it is joined to at least one Role by a
 * Protocol relationship in either direction. Outgoing protocols are checked first for a Role
 * target. Only if none qualifies are incoming protocols checked for a Role source.
 */
package edu.ellavo.cis.agenttool.validation.rules.role;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * SR7_6 checks if each Actor in Role Diagram is connected to at least
 * one role by the protocol relationship
 */
public class SR7_6 extends Rule {

	@Override
	public void run(IFile res) {
		boolean found;
		Schema roleDiagram = getFromCache(res);
		if (roleDiagram == null) {
			return;
		}

		for (ModelElement actor : roleDiagram
				.getChildren(ModelElementType.ACTOR)) {
			found = false;

			for (Relationship srcProtocol : actor
					.getSrcRelationships(RelationshipType.PROTOCOL)) {
				if (srcProtocol.getChild().getType()
						.equals(ModelElementType.ROLE)) {
					found = true;
					break;
				}
			}

			if (!found) {
				for (Relationship destProtocol : actor
						.getDestRelationships(RelationshipType.PROTOCOL)) {
					if (destProtocol.getParent().getType()
							.equals(ModelElementType.ROLE)) {
						found = true;
						break;
					}

				}

			}
			// One call per actor carries the result, so an actor with protocols only to other
			// actors, or with no protocols, fails.
			updateMarkers(res, found, "<<Actor>> [" + actor.getName()
					+ "] is not connected to at least one <<Role>> by the <<Protocol>> relationship");

		}
	}

}
