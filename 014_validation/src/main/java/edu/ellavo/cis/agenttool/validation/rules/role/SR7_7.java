/*
 * For each Role in one role diagram, reports whether the role is the source of at least one
 * Achieves or Supports relationship whose target is a Goal. Both relationship kinds feed the same
 * flag, so either one is enough.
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
 * Rule SR7.7: Each Role in Role diagram must be connected to at least one Goal
 *             by the Achieves or Supports relationship.
 *  
 *
 */

public class SR7_7 extends Rule{

	@Override
	public void run(IFile res) {
		
		Schema roleDiagram = getFromCache(res);
		if(roleDiagram == null) return;
		
		for(ModelElement role: roleDiagram.getChildren(ModelElementType.ROLE)) {
			boolean found = false;
			
			for(Relationship rel : role.getSrcRelationships(RelationshipType.ACHIEVES)) {
				if( rel.getChild().getType().equals(ModelElementType.GOAL)) {
					found = true;
					break;
				}
			}
			
			// This loop runs even when an Achieves match was found. It can only set found to true,
			// never clear it.
			for(Relationship rel : role.getSrcRelationships(RelationshipType.SUPPORTS)) {
				if( rel.getChild().getType().equals(ModelElementType.GOAL)) {
					found = true;
					break;
				}
			}
			
			// A role whose Achieves or Supports links lead only to non-Goal elements still fails.
			updateMarkers(res, found, "<<Role>> ["+role.getName()+"] is not connected to at least one <<Goal>> by the <<Archieves>> or <<Supports>> relationship");
		}

	}

}
