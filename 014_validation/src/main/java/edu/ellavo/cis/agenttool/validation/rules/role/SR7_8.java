package edu.ellavo.cis.agenttool.validation.rules.role;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * Rule SR7.8 : Each goal in Role Diagram must be connected to either a Role
 * or an Organization by either the Achieves or the Supports relationship
 *
 */

public class SR7_8 extends Rule {

	/**
	 * A goal passes if it is the target of an Achieves or Supports relationship from a Role or an Organization.
	 */
	@Override
	public void run(IFile res){
		Schema roleDiagram = getFromCache(res);
		
		if(roleDiagram == null) return;
		
		for(ModelElement goal : roleDiagram.getChildren(ModelElementType.GOAL)){
			boolean found = false;
			
			for(Relationship rel : goal.getDestRelationships(RelationshipType.ACHIEVES)){
				// Role and Organization sources are accepted.
				if(rel.getParent().getType().equals(ModelElementType.ROLE)
						|| rel.getParent().getType().equals(ModelElementType.ORGANIZATION)) {
					found = true;
					break;
				}
			}
			
			// This loop runs even when found is already true. It only ever sets found, so the
			// result is unchanged.
			for(Relationship rel : goal.getDestRelationships(RelationshipType.SUPPORTS)){
				if(rel.getParent().getType().equals(ModelElementType.ROLE)
						|| rel.getParent().getType().equals(ModelElementType.ORGANIZATION)) {
					found = true;
					break;
				}
			}
			
			updateMarkers(res,found, "<<Goal>> ["+goal.getName()+"] is not <<achieved>> or <<supported>> by at least one <<Role>> or <<Organization>>");
		}
	}
}
