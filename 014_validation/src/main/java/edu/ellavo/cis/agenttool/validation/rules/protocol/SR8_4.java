/*
 * For each role-class element of a cached protocol diagram, searches each diagram getDiagrams
 * returns for the role type for a role with exactly the same name, untrimmed and case-sensitive,
 * and passes the result to updateMarkers.
 */
package edu.ellavo.cis.agenttool.validation.rules.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * SR8-4. Every <<role>> element in a Protocol Diagram must be specified in a Role Diagram.  
 */
public class SR8_4 extends Rule {

	@Override
	public void run(IFile res) {
		
		Schema protocolDiagram = getFromCache(res);
		if (null == protocolDiagram)
			return;			
		
		List<ModelElement> allClassRoles = protocolDiagram.getChildren(ModelElement.ModelElementType.ROLE_CLASS);		
		for(ModelElement classRole: allClassRoles){
			
			boolean found = false;
			String classRoleName = classRole.getName();
			
			for(IFile resource : getDiagrams(res, Schema.DiagramType.ROLE)){
				// Once the role is found, the remaining diagrams are skipped; the inner break only
				// leaves the loop over the current diagram.
				if(found) break;
				Schema roleDiagram = getFromCache(resource);
				// Uncached role diagrams are passed over, so a role defined only in one of them
				// counts as not found.
				if (null != roleDiagram){
					for(ModelElement role : roleDiagram.getChildren(ModelElement.ModelElementType.ROLE)){
						if(role.getName().equals(classRoleName)){
							found = true;
							break;
						}
					}
				}
			}
			
			updateMarkers(res, found, "<<Role>> [" + classRoleName + "] is not specified in a Role Diagram");
		}
	}
}
