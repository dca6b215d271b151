/*
 * Checks the names of Protocol relationships that start at a Role in one role diagram. Blank names
 * are reported once per relationship, and then each distinct trimmed name is checked with
 * isValidIdentifier. Only relationships whose source is a Role are collected, so a Protocol
 * starting at an Actor is not checked here. Unlike the element names in SR7_1, protocol names are
 * not checked for duplicates.
 */
package edu.ellavo.cis.agenttool.validation.rules.role;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * Rule SR7_2 checks for grammatical errors in the protocol relationships in the
 * Role Diagram
 *
 */

public class SR7_2 extends Rule {
	
	@Override
	public void run(IFile res) {
		
		List<String> lstProtocols = new ArrayList<String>();
		
		Schema roleDiagram = getFromCache(res);
		
		if(roleDiagram == null) return;
		
		for(ModelElement role : roleDiagram.getChildren(ModelElementType.ROLE)) {
			
			for(Relationship prtcl : role.getSrcRelationships(RelationshipType.PROTOCOL)) {
				
				if(prtcl.getName().trim().length()==0) {
					updateMarkers(res, false, "Each <<Protocol>> relationship must be specified by a non-empty name");
					continue;
				}
				
				lstProtocols.add(prtcl.getName().trim());
				
			}
			
		}
		
		// The set collapses repeats, so a name shared by several protocols gives at most one
		// format marker.
		Set<String> setProtocols = new HashSet<String>();
		setProtocols.addAll(lstProtocols);
		
		Iterator<String> itrtr = setProtocols.iterator();
		
		while(itrtr.hasNext()) {
			String objectName = itrtr.next();
			if(!isValidIdentifier(objectName)) {
				updateMarkers(res, false, "<<Protocol>> ["+objectName+"] "+ getFormatMessage());
			}
		}
	}

}
