/*
 * Flags each Actor in an agent diagram that has no Protocol relationship, in either direction, to
 * an Agent or an Organization, and clears the marker once one exists.
 */
package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR4_11 extends Rule {

    public void run(IFile res) {
	Schema agentDiagram = getFromCache(res);
	if (agentDiagram != null) {
	    // Every <<Actor>> should be connected to either an <<Agent>> or an <<Organization>> by a <<Protocol>> relationship.
	    for (ModelElement actor : agentDiagram.getChildren(ModelElement.ModelElementType.ACTOR)) {
		boolean found = false;
		// Outgoing protocols are checked by their child element first.
		for (Relationship rel : actor.getSrcRelationships(Relationship.RelationshipType.PROTOCOL)) {
		    ModelElement.ModelElementType type = rel.getChild().getType();
		    if (type.equals(ModelElement.ModelElementType.AGENT) || type.equals(ModelElement.ModelElementType.ORGANIZATION)) {
			found = true;
			break;
		    }
		}
		// Incoming protocols are checked by their parent element only when no outgoing one
		// qualified.
		if (!found) {
		    for (Relationship rel : actor.getDestRelationships(Relationship.RelationshipType.PROTOCOL)) {
			ModelElement.ModelElementType type = rel.getParent().getType();
			if (type.equals(ModelElement.ModelElementType.AGENT) || type.equals(ModelElement.ModelElementType.ORGANIZATION)) {
			    found = true;
			    break;
			}
		    }
		}
		// The message depends only on the actor's name, so actors with the same name share one
		// marker and the last actor checked decides whether it remains.
		updateMarkers(res, found, new StringBuilder("<<Actor>> [").append(actor.getName()).append("] is not connected to either an <<Agent>> or <<Organization>> by the <<Protocol>> relationship").toString());
	    }
	}
    }
}
