/*
 * Reports each goal of a cached organization diagram whose name matches no goal with getNumber()
 * equal to "0" in any goal diagram returned by getDiagrams for the same resource.
 */
package edu.ellavo.cis.agenttool.validation.rules.organization;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR6_2 extends Rule {

    @Override
    public void run(IFile res) {

        Schema orgDiagram = getFromCache(res);
        if (orgDiagram == null)
            return;

        for (ModelElement orgGoal: orgDiagram.getChildren(ModelElement.ModelElementType.GOAL)){
            String goalName = orgGoal.getName();
        	boolean found = false;

            // The labelled break leaves both loops at the first match; names must be equal
            // exactly, with no trimming or case folding.
            outerloop:
            for (IFile resource: getDiagrams(res, Schema.DiagramType.GOAL)){
            	if (found)
            		break;
            	
                Schema goalDiagram = getFromCache(resource);
                // A goal diagram missing from the cache is skipped, and with no usable goal
                // diagram found stays false, so each organization goal is reported.
                if (goalDiagram == null)
                   continue;

                for (ModelElement modElement_goal: goalDiagram.getChildren(ModelElement.ModelElementType.GOAL)){
                	Goal goal = (Goal) modElement_goal;
                	if (goalName.equals(modElement_goal.getName()))
                		if (goal.getNumber().equals("0")){
                			found = true;
                			break outerloop;
                		}
                }
            }
            updateMarkers(res, found, "<<Goal>> ["+ goalName +"] is not specified as a Top Level-Goal in the Goal diagram");
	    }
    }
}
