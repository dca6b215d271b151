/*
 * Validates element names in a cached organization diagram for four kinds: goals, actors,
 * organizations and services. Each kind goes through the same three passes: empty names are
 * reported and the rest collected trimmed, repeated names within the kind are reported, and each
 * distinct name is checked with the inherited isValidIdentifier. Names are compared only within
 * one kind, so a goal and an actor may share a name without a report.
 */
package edu.ellavo.cis.agenttool.validation.rules.organization;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public class SR6_1 extends Rule {
	
	@Override
	public void run(IFile res) {

	    // These lists hold trimmed, non-empty names and are emptied by the duplicate passes below.
	    List<String> lstGoals = new ArrayList<String>();
	    List<String> lstActors = new ArrayList<String>();
	    List<String> lstOrg = new ArrayList<String>();
	    List<String> lstService = new ArrayList<String>();


		Schema orgDiagram = getFromCache(res);
		if(orgDiagram == null)
			return;
		
        for (ModelElement goal: orgDiagram.getChildren(ModelElement.ModelElementType.GOAL)){ 
            // A name made only of spaces trims to length zero, gets a marker, and is kept out of
            // every later pass.
            if (goal.getName().trim().length() == 0) 
            	updateMarkers(res, false, "Each <<Goal>> element must be specified by a non-empty name"); 
            else
            	lstGoals.add(goal.getName().trim());
        }
		
		
        for (ModelElement actor: orgDiagram.getChildren(ModelElement.ModelElementType.ACTOR)){            
            if (actor.getName().trim().length() == 0) 
            	updateMarkers(res, false, "Each <<Actor>> element must be specified by a non-empty name"); 
            else
            	lstActors.add(actor.getName().trim());
        }
        
        for (ModelElement org: orgDiagram.getChildren(ModelElement.ModelElementType.ORGANIZATION)){
        	if (org.getName().trim().length() == 0){
            	updateMarkers(res, false, "Each <<Organization>> element must be specified by a non-empty name");
            }else
           	    lstOrg.add(org.getName().trim());
           
        }
		
        for (ModelElement service: orgDiagram.getChildren(ModelElement.ModelElementType.SERVICE)){
        	if (service.getName().trim().length() == 0){
            	updateMarkers(res, false, "Each <<Service>> element must be specified by a non-empty name");
            }else
           	    lstService.add(service.getName().trim());

        }
		        
        // The sets are filled before the duplicate loops run, because those loops remove every
        // entry from the lists; filled afterwards they would be empty. HashSet comparison is
        // case-sensitive, so Goal and goal both stay and are both checked for format.
        Set<String> setGoals = new HashSet<String>();
        setGoals.addAll(lstGoals);
        
        Set<String> setActors = new HashSet<String>();
        setActors.addAll(lstActors);
        
        Set<String> setOrg = new HashSet<String>();
        setOrg.addAll(lstOrg);
        
        Set<String> setService = new HashSet<String>();
        setService.addAll(lstService);        
                 
        // objectName is reused by every duplicate and format pass below.
        String objectName;
        
        // Each pass removes the head and compares it, ignoring case, with every name still in the
        // list, so each matching pair is reported once. Example: A, a, A gives two reports for the
        // first A and one for a, three in all.
        while (!lstGoals.isEmpty()){
        	objectName = lstGoals.get(0);
        	lstGoals.remove(0);
        	
        	for (String name_: lstGoals)
        		if (objectName.equalsIgnoreCase(name_))
        			updateMarkers(res, false, 
        					"More than one <<Goal>> element is specified using the same field name ["+ objectName +"]"
        			);
        }
        
        while (!lstActors.isEmpty()){
        	objectName = lstActors.get(0);
        	lstActors.remove(0);
        	
        	for (String name_: lstActors)
        		if (objectName.equalsIgnoreCase(name_))
        			updateMarkers(res, false, 
        					"More than one <<Actor>> element is specified using the same field name ["+ objectName +"]");
        }

        
        while (!lstOrg.isEmpty()){
        	objectName = lstOrg.get(0);
        	lstOrg.remove(0);
        	
        	for (String name_: lstOrg)
        		if (objectName.equalsIgnoreCase(name_))
        			updateMarkers(res, false, 
        					"More than one <<Organization>> element is specified using the same field name ["+ objectName +"]");
        }
        
        while (!lstService.isEmpty()){
        	objectName = lstService.get(0);
        	lstService.remove(0);
        	
        	for (String name_: lstService)
        		if (objectName.equalsIgnoreCase(name_))
        			updateMarkers(res, false, 
        					"More than one <<Service>> element is specified using the same field name ["+ objectName +"]");
        }
        
        
        
        // Iterating the set checks each distinct name once, however many elements carry it;
        // HashSet gives no fixed order, so the order of these markers may vary.
        for (Iterator<String> itrtr = setGoals.iterator(); itrtr.hasNext();){   
        	objectName = itrtr.next();
             
	        if (!isValidIdentifier(objectName)) 
	        	updateMarkers(res, false, "<<Goal>> ["+ objectName +"] "+ getFormatMessage()); 	            
		}
        
        for (Iterator<String> itrtr = setActors.iterator(); itrtr.hasNext();){
        	objectName = itrtr.next();
            if (!isValidIdentifier(objectName))
            	updateMarkers(res, false, "<<Actor>> ["+ objectName +"] "+ getFormatMessage());	            
      	}

        
        for (Iterator<String> itrtr = setOrg.iterator(); itrtr.hasNext();){   
        	objectName = itrtr.next();
             
	        if (!isValidIdentifier(objectName))             
	        	updateMarkers(res, false, "<<Organization>> ["+ objectName +"] "+ getFormatMessage()); 
	            
		}
        
        for (Iterator<String> itrtr2 = setService.iterator(); itrtr2.hasNext();){   
        	objectName = itrtr2.next();
             
	        if (!isValidIdentifier(objectName))             
	        	updateMarkers(res, false, "<<Service>> ["+ objectName +"] "+ getFormatMessage());             
            
    	}
		
	}

}
