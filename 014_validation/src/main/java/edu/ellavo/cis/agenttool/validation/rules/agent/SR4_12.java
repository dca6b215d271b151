package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR4_12 extends Rule {

    /**
     * Compares the protocols of this agent diagram with those of every Role Diagram in the same
     * folder. Names must match exactly, including case. An actor with no protocol to or from an
     * agent has nothing to match and gets no marker.
     */
    public void run(IFile res) {
	Schema agentDiagram = getFromCache(res);
	if (agentDiagram == null) {
	    return;
	}
	// A <<Protocol>> between an <<Actor>> and an <<Agent>> must match, in name and direction, a <<Protocol>> between the same <<Actor>> and a <<Role>> in a Role Diagram.
	for (ModelElement actor1 : agentDiagram.getChildren(ModelElement.ModelElementType.ACTOR)) {
	    boolean found = false;
	    boolean agentProtocol = false;
	    // Direction is kept: an outgoing protocol from the actor must match an outgoing one in the
	    // role diagram. The incoming pass below must match an incoming one.
	    for (Relationship protocol1 : actor1.getSrcRelationships(Relationship.RelationshipType.PROTOCOL)) {
		if (protocol1.getChild() instanceof Agent) {
		    agentProtocol = true;
		    for (IFile resource : getDiagrams(res, Schema.DiagramType.ROLE)) {
			resource.getName();
			Schema rSchema = getFromCache(resource);
			// getFromCache can return null for a role file that fails to load; such a file is
			// skipped.
			if (rSchema == null) {
			    continue;
			}
			for (ModelElement actor2 : rSchema.getChildren(ModelElement.ModelElementType.ACTOR)) {
			    if (actor2.getName().equals(actor1.getName())) {
				for (Relationship protocol2 : actor2.getSrcRelationships(Relationship.RelationshipType.PROTOCOL)) {
				    if (protocol2.getChild() instanceof Role) {
					if (protocol1.getName().equals(protocol2.getName())) {
					    found = true;
					}
				    }
				}
			    }
			}
		    }
		}
	    }
	    if (!found) {
		for (Relationship protocol1 : actor1.getDestRelationships(Relationship.RelationshipType.PROTOCOL)) {
		    if (protocol1.getParent() instanceof Agent) {
			agentProtocol = true;
			for (IFile resource : getDiagrams(res, Schema.DiagramType.ROLE)) {
			    resource.getName();
			    Schema rSchema = getFromCache(resource);
			    if (rSchema == null) {
				continue;
			    }
			    for (ModelElement actor2 : rSchema.getChildren(ModelElement.ModelElementType.ACTOR)) {
				if (actor2.getName().equals(actor1.getName())) {
				    for (Relationship protocol2 : actor2.getDestRelationships(Relationship.RelationshipType.PROTOCOL)) {
					if (protocol2.getParent() instanceof Role) {
					    if (protocol1.getName().equals(protocol2.getName())) {
						found = true;
					    }
					}
				    }
				}
			    }
			}
		    }
		}
	    }
	    updateMarkers(res, found || !agentProtocol, new StringBuilder("The <<Protocol>> name and direction between <<Actor>> [").append(actor1.getName()).append("] and an <<Agent>> does not match the <<Protocol>> between <<Actor>> [").append(actor1.getName()).append("] and a <<Role>> in a Role Diagram").toString());
	}
    }
}
