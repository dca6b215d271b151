/*
 * For each Role in one role diagram, searches every agent diagram returned by getDiagrams for a
 * Role with the same trimmed, case-sensitive name that is the target of at least one Plays
 * relationship. It then reports the outcome once per role.
 */
package edu.ellavo.cis.agenttool.validation.rules.role;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Rule - SR7.4 : Each role in a Role Diagram must also be Played by an agent in an Agent Diagram
 * 
 *
 */

public class SR7_4 extends Rule {
	
	
	@Override
	public void run(IFile res) {
		
		Schema roleDiagram = getFromCache(res);
		if(roleDiagram == null) return;
		
		for(ModelElement roleRole : roleDiagram.getChildren(ModelElementType.ROLE)) {
			boolean found = false;
			
			// The list is fetched again for each role, and diagrams with no cached schema are
			// skipped.
			List<IFile> resLst = getDiagrams(res, DiagramType.AGENT);
			
			for(IFile resource : resLst) {
				Schema agentDiagram = getFromCache(resource);
				if(agentDiagram == null) continue;
				
				for(ModelElement agentRole: agentDiagram.getChildren(ModelElementType.ROLE)) {
					
					if(agentRole.getName().trim().equals(roleRole.getName().trim()) && 
							agentRole.countDestRels(RelationshipType.PLAYS) > 0	) {
						found = true;
						// This break leaves only the current diagram. Later diagrams are still
						// scanned, but found cannot go back to false.
						break;
					}
				}
			}
			
			updateMarkers(res, found, "<<Role>> ["+roleRole.getName()+"] is not <<Played>> by an <<Agent>> in the Agent Diagram");
		}
	}

}
