/*
 * For each goal in a cached organization diagram, passes to updateMarkers whether it has at least
 * one incoming ACHIEVES relationship, with a message naming the goal; nothing happens when the
 * diagram is not cached.
 */
package edu.ellavo.cis.agenttool.validation.rules.organization;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR6_3 extends Rule {

    @Override
    public void run(IFile res) {

        Schema orgDiagram = getFromCache(res);
        if (orgDiagram != null){

           for (ModelElement orgGoal: orgDiagram.getChildren(ModelElement.ModelElementType.GOAL))
	          updateMarkers(res, orgGoal.countDestRels(Relationship.RelationshipType.ACHIEVES) > 0,
	        		  		"<<Goal>> ["+ orgGoal.getName() +"] is not <<Achieved>> by some" +
	        		  		" <<Organization>>");
	        
	    }
    }
	
}
