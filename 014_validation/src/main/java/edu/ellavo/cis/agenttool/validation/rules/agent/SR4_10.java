/*
 * Flags each Capability in an agent diagram that is not the destination of a Possesses
 * relationship whose parent is an Agent.
 */
package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR4_10 extends Rule {

    public void run(IFile res) {
	Schema agentDiagram = getFromCache(res);
	if (agentDiagram != null) {
	    // Every <<Capability>> should be connected to at least one <<Agent>> via a <<Possesses>> relationship.
	    for (ModelElement cap : agentDiagram.getChildren(ModelElement.ModelElementType.CAPABILITY)) {
		boolean found = false;
		// Only relationships where the capability is the destination are checked, so a Possesses
		// drawn from the capability to an agent does not count.
		for (Relationship rel : cap.getDestRelationships(Relationship.RelationshipType.POSSESSES)) {
		    if (rel.getParent().getType().equals(ModelElement.ModelElementType.AGENT)) {
			found = true;
			break;
		    }
		}
		// Passing found true removes an earlier marker with this message, so a corrected
		// capability loses its marker on the next run; capabilities sharing a name share one
		// message.
		updateMarkers(res, found, new StringBuilder("<<Capability>> [").append(cap.getName()).append("] is not connected to some <<Agent>> by the <<Possesses>> relationship").toString());
	    }
	}
    }
}
