package edu.ellavo.cis.agenttool.validation.rules.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * SR8-5. When a Protocol Diagram has exactly two <<role>> elements, 
 * they must be connected by a <<protocol>> relationship in a Role Diagram.  
 */
public class SR8_5 extends Rule {

	@Override
	public void run(IFile res) {
		
		Schema protocolDiagram = getFromCache(res);
		if (null == protocolDiagram)
			return;			
		
		List<ModelElement> allClassRoles = protocolDiagram.getChildren(ModelElement.ModelElementType.ROLE_CLASS);
		// Any count other than exactly two skips the check without a marker.
		if (2 != allClassRoles.size()) return;
		
		ModelElement classRole0 = allClassRoles.get(0);
		ModelElement classRole1 = allClassRoles.get(1);
		
		for(IFile resource : getDiagrams(res, Schema.DiagramType.ROLE)){
			
			// found is reset for each role diagram, so updateMarkers runs once per diagram with
			// that diagram's result; the first diagram that holds the link ends the loop.
			boolean found = false;
			Schema roleDiagram = getFromCache(resource);
			if (null == roleDiagram)
				continue;
			
			for(ModelElement role : roleDiagram.getChildren(ModelElement.ModelElementType.ROLE)){
				if(found) break;
			
				for(Relationship rel : role.getSrcRelationships(Relationship.RelationshipType.PROTOCOL)){
					// Direction does not matter, because either role may be the child or the
					// parent of the protocol relationship.
					if(rel.getChild().getName().equals(classRole0.getName()) && rel.getParent().getName().equals(classRole1.getName())){
						found = true;
						break;
					}
					else if(rel.getChild().getName().equals(classRole1.getName()) && rel.getParent().getName().equals(classRole0.getName())){
						found = true;
						break;
					}
				}
			}
			updateMarkers(res, found, "<<Role>> [" + classRole0.getName() + "] is not connected to <<Role>> [" + classRole1.getName() + "] by the <<Protocol>> relationship in a Role Diagram");
			if (found) break;
		}
	}
}
