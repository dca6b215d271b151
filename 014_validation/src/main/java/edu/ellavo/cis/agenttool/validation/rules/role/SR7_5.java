/*
 * For each Goal in one role diagram, checks whether any goal diagram from getDiagrams holds a Goal
 * with the same trimmed name, and reports the outcome once per goal.
 */
package edu.ellavo.cis.agenttool.validation.rules.role;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Rule S7.5 : Each Goal associated to a Role has to be specified in the Goal Diagram
 * 
 *
 */

public class SR7_5 extends Rule {

	
	@Override
	public void run(IFile res) {
		
		Schema roleDiagram = getFromCache(res);
		if(roleDiagram == null) return;
		
		for(ModelElement roleGoal : roleDiagram.getChildren(ModelElementType.GOAL)) {
			
			boolean found = false;
			
			List<IFile> resLst = getDiagrams(res, DiagramType.GOAL);
			
			for(IFile resource : resLst) {
				Schema goalDiagram = getFromCache(resource);
				if(goalDiagram == null) continue;
				
				for(ModelElement goalDiagramGoal : goalDiagram.getChildren(ModelElementType.GOAL)) {
					
					// Matching is exact after trimming, so goal names that differ only in letter
					// case count as missing.
					if(roleGoal.getName().trim().equals(goalDiagramGoal.getName().trim())) {
						found = true;
						break;
					}
				}
			}
			
			// This is reached once per goal, however many diagrams were scanned. With no goal
			// diagrams at all, found stays false.
			updateMarkers(res, found, "<<Goal>> ["+roleGoal.getName()+"] is not specifed in the Goal Diagram");
		}
	}

}
