/*
 * Checks the names of Roles, Goals, Actors, Organizations, Services and Capabilities in one role
 * diagram, calling updateMarkers with a false outcome for each problem found. It works in three
 * passes over the six element kinds. First it collects trimmed, non-blank names into lists. Then
 * it reports names repeated within a kind, ignoring case. Last it runs isValidIdentifier once per
 * distinct name. Names are compared only within a kind, so a Role and a Goal may share a name.
 */
package edu.ellavo.cis.agenttool.validation.rules.role;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * Rule SR7_1 checks for grammatical errors in the names of elements in the
 * Role Diagram
 *
 */

public class SR7_1 extends Rule {
	
	@Override
	public void run(IFile res) {

		// There is one list per element kind. A list keeps repeated names, which the duplicate
		// pass needs, and holds only trimmed, non-blank names.
		List<String> lstRoles = new ArrayList<String>();
		List<String> lstGoals = new ArrayList<String>();
		List<String> lstActors = new ArrayList<String>();
		List<String> lstOrg = new ArrayList<String>();
		List<String> lstService = new ArrayList<String>();
		List<String> lstCapabilities = new ArrayList<String>();
		
		Schema roleDiagram = getFromCache(res);
		
		// If there is no cached schema for this file, there is nothing to check and no markers are
		// touched.
		if(roleDiagram == null) return;
		
		for(ModelElement role : roleDiagram.getChildren(ModelElementType.ROLE)){
			// A blank or whitespace-only name gets one marker per element and is kept out of the
			// lists, so it never reaches the duplicate or format checks.
			if(role.getName().trim().length()==0){
				updateMarkers(res, false, "Each <<Role>> must be specified by a non-empty name");
				continue;
			}
			
			lstRoles.add(role.getName().trim());
		}
		
		for(ModelElement goal : roleDiagram.getChildren(ModelElementType.GOAL)){
			if(goal.getName().trim().length()==0){
				updateMarkers(res, false, "Each <<Goal>> must be specified by a non-empty name");
				continue;
			}
			
			lstGoals.add(goal.getName().trim());
		}
		
		for(ModelElement actor : roleDiagram.getChildren(ModelElementType.ACTOR)){
			if(actor.getName().trim().length()==0){
				updateMarkers(res, false, "Each <<Actor>> must be specified by a non-empty name");
				continue;
			}
			
			lstActors.add(actor.getName().trim());
		}

		for(ModelElement org : roleDiagram.getChildren(ModelElementType.ORGANIZATION)){
			if(org.getName().trim().length()==0){
				updateMarkers(res, false, "Each <<Organization>> must be specified by a non-empty name");
				continue;
			}
			
			lstOrg.add(org.getName().trim());
		}

		for(ModelElement service : roleDiagram.getChildren(ModelElementType.SERVICE)){
			if(service.getName().trim().length()==0){
				updateMarkers(res, false, "Each <<Service>> must be specified by a non-empty name");
				continue;
			}
			
			lstService.add(service.getName().trim());
		}

		for(ModelElement cap : roleDiagram.getChildren(ModelElementType.CAPABILITY)){
			if(cap.getName().trim().length()==0){
				updateMarkers(res, false, "Each <<Capability>> must be specified by a non-empty name");
				continue;
			}
			
			lstCapabilities.add(cap.getName().trim());
		}

		
		// These copies must be made here, before the while loops below drain the lists. A set uses
		// exact string equality, so "Agent" and "agent" stay as two entries and each is
		// format-checked.
		Set<String> setRoles = new HashSet<String>();
		setRoles.addAll(lstRoles);
		
		Set<String> setGoals = new HashSet<String>();
		setGoals.addAll(lstGoals);

		Set<String> setActors = new HashSet<String>();
		setActors.addAll(lstActors);

		Set<String> setOrg = new HashSet<String>();
		setOrg.addAll(lstOrg);

		Set<String> setService = new HashSet<String>();
		setService.addAll(lstService);

		Set<String> setCapabilities = new HashSet<String>();
		setCapabilities.addAll(lstCapabilities);
		
		// Each pass takes the first name off the list and compares it with every name still left,
		// ignoring case, so each pair is reported once. For example, the names "A", "a", "A" give
		// two markers for the first name and one for the second, three in all.
		while(!lstRoles.isEmpty()) {
			String objectName = lstRoles.get(0);
			lstRoles.remove(0);
			
			for(String otherName : lstRoles) {
				// Because equalsIgnoreCase is used, names that differ only in letter case count as
				// duplicates here, unlike the exact matching the sets use.
				if(objectName.equalsIgnoreCase(otherName)) {
					updateMarkers(res, false, "More than one <<Roles>> is specified using the same field name ["+objectName+"]");
				}
			}
		}
		
		while(!lstGoals.isEmpty()) {
			String objectName = lstGoals.get(0);
			lstGoals.remove(0);
			
			for(String otherName : lstGoals) {
				if(objectName.equalsIgnoreCase(otherName)) {
					updateMarkers(res, false, "More than one <<Goal>> is specified using the same field name ["+objectName+"]");
				}
			}
		}
		
		while(!lstActors.isEmpty()) {
			String objectName = lstActors.get(0);
			lstActors.remove(0);
			
			for(String otherName : lstActors) {
				if(objectName.equalsIgnoreCase(otherName)) {
					updateMarkers(res, false, "More than one <<Actor>> is specified using the same field name ["+objectName+"]");
				}
			}
		}
		
		while(!lstOrg.isEmpty()) {
			String objectName = lstOrg.get(0);
			lstOrg.remove(0);
			
			for(String otherName : lstOrg) {
				if(objectName.equalsIgnoreCase(otherName)) {
					updateMarkers(res, false, "More than one <<Organization>> is specified using the same field name ["+objectName+"]");
				}
			}
		}
		
		while(!lstService.isEmpty()) {
			String objectName = lstService.get(0);
			lstService.remove(0);
			
			for(String otherName : lstService) {
				if(objectName.equalsIgnoreCase(otherName)) {
					updateMarkers(res, false, "More than one <<Service>> is specified using the same field name ["+objectName+"]");
				}
			}
		}
		
		while(!lstCapabilities.isEmpty()) {
			String objectName = lstCapabilities.get(0);
			lstCapabilities.remove(0);
			
			for(String otherName : lstCapabilities) {
				if(objectName.equalsIgnoreCase(otherName)) {
					updateMarkers(res, false, "More than one <<Capability>> is specified using the same field name ["+objectName+"]");
				}
			}
		}

		
		// In the format pass, each distinct name is checked once however often it occurs, and the
		// marker text appends getFormatMessage to the kind and name.
		Iterator<String> itrtr = setRoles.iterator();
		
		while(itrtr.hasNext()) {
			String objectName = itrtr.next();
			if(!isValidIdentifier(objectName)){				
				updateMarkers(res, false, "<<Role>> ["+objectName+"] "+ getFormatMessage());
			}
		}
		
		// The iterator is reassigned for each set, and each set is walked on its own. A HashSet
		// has no fixed order, so markers within a kind may appear in any order.
		itrtr = setGoals.iterator();
		
		while(itrtr.hasNext()) {
			String objectName = itrtr.next();
			if(!isValidIdentifier(objectName)) {
				updateMarkers(res, false, "<<Goal>> ["+objectName+"] "+ getFormatMessage());
			}
		}
		
		itrtr = setActors.iterator();
		
		while(itrtr.hasNext()) {
			String objectName = itrtr.next();
			if(!isValidIdentifier(objectName)) {
				updateMarkers(res, false, "<<Actor>> ["+objectName+"] "+ getFormatMessage());
			}
		}
		
		itrtr = setOrg.iterator();
		
		while(itrtr.hasNext()) {
			String objectName = itrtr.next();
			if(!isValidIdentifier(objectName)){				
				updateMarkers(res, false, "<<Organization>> ["+objectName+"] "+ getFormatMessage());
			}
		}
		
		itrtr = setService.iterator();
		
		while(itrtr.hasNext()) {
			String objectName = itrtr.next();
			if(!isValidIdentifier(objectName)) {
				updateMarkers(res, false, "<<Service>> ["+objectName+"] "+ getFormatMessage());
			}
		}
		
		itrtr = setCapabilities.iterator();
		
		while(itrtr.hasNext()) {
			String objectName = itrtr.next();
			if(!isValidIdentifier(objectName)) {
				updateMarkers(res, false, "<<Capability>> ["+objectName+"] "+ getFormatMessage());
			}
		}


	}

}
