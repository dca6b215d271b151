package edu.ellavo.cis.agenttool.validation.rules.role;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Rule - S7.10 : Each Goal in a Role Diagram that also appears in a Goal Diagram
 * must be achieved by a Role, and one that appears in a VGM must be supported by a Role
 * 
 *
 */

public class SR7_10 extends Rule {
	
	
	/**
	 * Pairs each goal in this Role Diagram with goals of the same trimmed name in Goal Diagrams
	 * and VGMs.
	 */
	@Override
	public void run(IFile res) {
		
		Schema roleDiagram = getFromCache(res);
		if(roleDiagram == null) return;
		
		List<IFile> resLst;
		
		for(ModelElement roleGoal : roleDiagram.getChildren(ModelElementType.GOAL)) {
			// The diagram list is fetched again for every goal; it does not depend on the goal.
			resLst = getDiagrams(res, DiagramType.GOAL, true);
			
			for(IFile resource : resLst) {
				boolean found = false;
				Schema goalDiagram = getFromCache(resource);
				if(goalDiagram == null) continue;
				
				for(ModelElement goalDiagramGoal : goalDiagram.getChildren(ModelElementType.GOAL)) {
					
					if(roleGoal.getName().trim().equals(goalDiagramGoal.getName().trim())) {
						
						for(Relationship rel : roleGoal.getDestRelationships(RelationshipType.ACHIEVES)) {
							if(rel.getParent().getType().equals(ModelElementType.ROLE)) {
								found = true;
								break;
							}
						}
						
					}
					else continue;
					
					// This is called once per goal of the same name, and found carries over from earlier
					// such goals in the same diagram.
					updateMarkers(res, found, "<<Goal>> ["+roleGoal.getName()+"] is not <<achieved>> by a Role." );
				}
				
			}
			
			resLst = getDiagrams(res, DiagramType.VGM, true);
			
			for(IFile resource : resLst) {
				boolean found = false;
				Schema goalDiagram = getFromCache(resource);
				if(goalDiagram == null) continue;
				
				for(ModelElement goalDiagramGoal : goalDiagram.getChildren(ModelElementType.GOAL)) {
					
					if(roleGoal.getName().trim().equals(goalDiagramGoal.getName().trim())) {
						
						for(Relationship rel : roleGoal.getDestRelationships(RelationshipType.SUPPORTS)) {
							if(rel.getParent().getType().equals(ModelElementType.ROLE)) {
								found = true;
								break;
							}
						}
						
					}
					else continue;
					
					updateMarkers(res, found, "<<Goal>> ["+roleGoal.getName()+"] is not <<supported>> by a Role." );
				}
				
			}
		}
	}

}
