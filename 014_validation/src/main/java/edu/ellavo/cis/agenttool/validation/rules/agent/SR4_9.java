/*
 * Checks that each service in the validated diagram is the target of at least one provides
 * relationship whose source is an agent or an organization.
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
 * B4.9 Agent Model - A service must be connected to an agent or organization by
 * the "provides" relationship.
 * 
 */
public class SR4_9 extends Rule {
	@Override
	public void run(IFile res) {
		boolean found;
		Schema agentDiagram = getFromCache(res);
		if (agentDiagram == null)
			return;
		for (ModelElement service : agentDiagram.getChildren(ModelElementType.SERVICE)) {
			found = false;
			// Only incoming provides relationships are scanned, since the service is their child.
			// A provides relationship from an actor or from another service does not count.
			for (Relationship rel : service.getDestRelationships(RelationshipType.PROVIDES)) {
				ModelElementType type = rel.getParent().getType();
				if (type.equals(ModelElementType.ORGANIZATION) || type.equals(ModelElementType.AGENT)) {
					found = true;
					break;
				}
			}
			// A service with no provides relationships at all keeps found false.
			super.updateMarkers(res, found, "<<Service>> [" + service.getName() + "] "
					+ "is not connected to at least one <<Agent>> or <<Organization>> by "
					+ "the <<Provides>> relationship");
		}
	}
}
