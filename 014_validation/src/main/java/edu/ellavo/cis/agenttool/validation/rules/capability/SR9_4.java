/*
 * Reports each Action in a cached capability diagram that has no incoming Performs relationship
 * whose parent element is a Capability. The search over an action's relationships stops at the
 * first match, and a missing diagram skips the rule.
 */
package edu.ellavo.cis.agenttool.validation.rules.capability;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR9_4 extends Rule {

	public void run(IFile res) {
		Schema capabilityDiagram = getFromCache(res);
        if (capabilityDiagram == null)
        {
            return;
        }
        
        for(ModelElement action : capabilityDiagram.getChildren(ModelElement.ModelElementType.ACTION))
        {
        	boolean found = false;
        	
        	for(Relationship rel : action.getDestRelationships(Relationship.RelationshipType.PERFORMS))
        	{
        		if(rel.getParent().getType().equals(ModelElement.ModelElementType.CAPABILITY))
        		{
        			found = true;
        			break;
        		}
        	}
        	
        	// Called once for every action, with found passed as the outcome of the check
        	// alongside the message for that action.
        	updateMarkers(res, found, "<<Action>> [" + action.getName() + 
        			"] is not connected to a <<Capability>> by the <<Performs>> relationship");
        }
	}

}
