/*
 * Reports, once per Role in one role diagram, whether that role takes part in at least one
 * Protocol relationship with a Role or an Actor. A role passes if it is the source of such a
 * protocol whose target is a Role or Actor. Failing that, it passes if it is the target of one
 * whose source is a Role or Actor.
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
 * 
 * Rule - SR7.3 : Each role in a Role Diagram must be associated with at least
 * one other role through Protocol relationship
 * 
 */

public class SR7_3 extends Rule {

	@Override
	public void run(IFile res) {

		Schema roleDiagram = getFromCache(res);
		if (roleDiagram == null)
			return;

		for (ModelElement role : roleDiagram
				.getChildren(ModelElementType.ROLE)) {
			boolean found = false;

			for (Relationship rel : role
					.getSrcRelationships(RelationshipType.PROTOCOL)) {
				
					if (rel.getChild().getType().equals(ModelElementType.ROLE)
							|| rel.getChild().getType().equals(ModelElementType.ACTOR)) {
						found = true;
						break;
					}
			}
			
			// Incoming protocols are examined only when no outgoing one qualified, since one match
			// is enough.
			if(!found) {

				for (Relationship rel : role
						.getDestRelationships(RelationshipType.PROTOCOL)) {
					
					if (rel.getParent().getType()
							.equals(ModelElementType.ROLE) || rel.getParent().getType()
								.equals(ModelElementType.ACTOR)) {
							found = true;
							break;
					}
				}
			}

			updateMarkers(res, found, "<<Role>> [" + role.getName()
					+ "] is not associated with another role by the <<Protocol>> relationship");
		}
	}

}
