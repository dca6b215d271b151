/*
 * Checks every Actor, Agent, Capability, Organization, Role and Service element of one agent
 * diagram in three passes per type. The passes check that each trimmed name is non-empty, that no
 * two names of the same type are equal ignoring case, and that each distinct name is a valid
 * identifier. Each failure goes through updateMarkers with a message naming the type and, for the
 * later checks, the name. Names of different types are never compared with each other, and this
 * rule never passes found as true, so it only adds or replaces markers.
 */
package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public class SR4_1 extends Rule {

    public void run(IFile res) {
	// Every element on the diagram must have a name
	List<String> lstActors = new ArrayList<String>();
	// The lists keep trimmed names in diagram order with duplicates, for the duplicate check;
	// empty names are left out so they are reported only once, as empty.
	List<String> lstAgents = new ArrayList<String>();
	List<String> lstCapabilities = new ArrayList<String>();
	List<String> lstOrg = new ArrayList<String>();
	List<String> lstRoles = new ArrayList<String>();
	List<String> lstService = new ArrayList<String>();

	Schema agentDiagram = getFromCache(res);
	// A file that fails to load has nothing to check, so no markers are touched.
	if (agentDiagram == null) {
	    return;
	}
	for (ModelElement actor : agentDiagram.getChildren(ModelElement.ModelElementType.ACTOR)) {
	    // Trimming makes a name of only spaces count as empty; every empty actor produces the same
	    // message, which ends up as one marker.
	    if (actor.getName().trim().length() == 0) {
		updateMarkers(res, false, "Each <<Actor>> element must be specified by a non-empty name");
	    } else {
		lstActors.add(actor.getName().trim());
	    }
	}
	for (ModelElement agent : agentDiagram.getChildren(ModelElement.ModelElementType.AGENT)) {
	    if (agent.getName().trim().length() == 0) {
		updateMarkers(res, false, "Each <<Agent>> element must be specified by a non-empty name");
	    } else {
		lstAgents.add(agent.getName().trim());
	    }
	}
	for (ModelElement capability : agentDiagram.getChildren(ModelElement.ModelElementType.CAPABILITY)) {
	    if (capability.getName().trim().length() == 0) {
		updateMarkers(res, false, "Each <<Capability>> element must be specified by a non-empty name");
	    } else {
		lstCapabilities.add(capability.getName().trim());
	    }
	}
	for (ModelElement org : agentDiagram.getChildren(ModelElement.ModelElementType.ORGANIZATION)) {
	    if (org.getName().trim().length() == 0) {
		updateMarkers(res, false, "Each <<Organization>> element must be specified by a non-empty name");
	    } else {
		lstOrg.add(org.getName().trim());
	    }
	}
	for (ModelElement role : agentDiagram.getChildren(ModelElement.ModelElementType.ROLE)) {
	    if (role.getName().trim().length() == 0) {
		updateMarkers(res, false, "Each <<Role>> element must be specified by a non-empty name");
	    } else {
		lstRoles.add(role.getName().trim());
	    }
	}
	for (ModelElement service : agentDiagram.getChildren(ModelElement.ModelElementType.SERVICE)) {
	    if (service.getName().trim().length() == 0) {
		updateMarkers(res, false, "Each <<Service>> element must be specified by a non-empty name");
	    } else {
		lstService.add(service.getName().trim());
	    }
	}

	// Elements of the same type are not allowed to share a name (compared case-insensitively).
	String objectName;
	// The sets are filled before the while loops below empty the lists. They drop exact duplicates
	// so each distinct name is checked as an identifier once, but they are case-sensitive, so
	// "Foo" and "foo" are both checked.
	Set<String> setActors = new HashSet<String>();
	setActors.addAll(lstActors);
	Set<String> setAgents = new HashSet<String>();
	setAgents.addAll(lstAgents);
	Set<String> setCapabilities = new HashSet<String>();
	setCapabilities.addAll(lstCapabilities);
	Set<String> setOrg = new HashSet<String>();
	setOrg.addAll(lstOrg);
	Set<String> setRoles = new HashSet<String>();
	setRoles.addAll(lstRoles);
	Set<String> setService = new HashSet<String>();
	setService.addAll(lstService);

	// Removes the head and compares it with the names left, so each pair is compared once. For
	// example, with [A, a, A], "A" matches twice, giving one [A] marker, and "a" matches the last
	// "A", giving an [a] marker, for two markers in all.
	while (!lstActors.isEmpty()) {
	    objectName = lstActors.get(0);
	    lstActors.remove(0);
	    for (String otherName : lstActors) {
		if (objectName.equalsIgnoreCase(otherName)) {
		    updateMarkers(res, false, new StringBuilder("More than one <<Actor>> element is specified using the same name [").append(objectName).append("]").toString());
		}
	    }
	}
	while (!lstAgents.isEmpty()) {
	    objectName = lstAgents.get(0);
	    lstAgents.remove(0);
	    for (String otherName : lstAgents) {
		if (objectName.equalsIgnoreCase(otherName)) {
		    updateMarkers(res, false, new StringBuilder("More than one <<Agent>> element is specified using the same name [").append(objectName).append("]").toString());
		}
	    }
	}
	while (!lstCapabilities.isEmpty()) {
	    objectName = lstCapabilities.get(0);
	    lstCapabilities.remove(0);
	    for (String otherName : lstCapabilities) {
		if (objectName.equalsIgnoreCase(otherName)) {
		    updateMarkers(res, false, new StringBuilder("More than one <<Capability>> element is specified using the same name [").append(objectName).append("]").toString());
		}
	    }
	}
	while (!lstOrg.isEmpty()) {
	    objectName = lstOrg.get(0);
	    lstOrg.remove(0);
	    for (String otherName : lstOrg) {
		if (objectName.equalsIgnoreCase(otherName)) {
		    updateMarkers(res, false, new StringBuilder("More than one <<Organization>> element is specified using the same name [").append(objectName).append("]").toString());
		}
	    }
	}
	while (!lstRoles.isEmpty()) {
	    objectName = lstRoles.get(0);
	    lstRoles.remove(0);
	    for (String otherName : lstRoles) {
		if (objectName.equalsIgnoreCase(otherName)) {
		    updateMarkers(res, false, new StringBuilder("More than one <<Role>> element is specified using the same name [").append(objectName).append("]").toString());
		}
	    }
	}
	while (!lstService.isEmpty()) {
	    objectName = lstService.get(0);
	    lstService.remove(0);
	    for (String otherName : lstService) {
		if (objectName.equalsIgnoreCase(otherName)) {
		    updateMarkers(res, false, new StringBuilder("More than one <<Service>> element is specified using the same name [").append(objectName).append("]").toString());
		}
	    }
	}

	// Names were trimmed when they were collected, so only inner characters such as a space in "My
	// Agent" can fail here.
	for (Iterator<String> itrtr = setActors.iterator(); itrtr.hasNext();) {
	    objectName = itrtr.next();
	    if (!isValidIdentifier(objectName)) {
		updateMarkers(res, false, new StringBuilder("<<Actor>> [").append(objectName).append("] ").append(getFormatMessage()).toString());
	    }
	}

	for (Iterator<String> itrtr = setAgents.iterator(); itrtr.hasNext();) {
	    objectName = itrtr.next();
	    if (!isValidIdentifier(objectName)) {
		updateMarkers(res, false, new StringBuilder("<<Agent>> [").append(objectName).append("] ").append(getFormatMessage()).toString());
	    }
	}

	for (Iterator<String> itrtr = setCapabilities.iterator(); itrtr.hasNext();) {
	    objectName = itrtr.next();
	    if (!isValidIdentifier(objectName)) {
		updateMarkers(res, false, new StringBuilder("<<Capability>> [").append(objectName).append("] ").append(getFormatMessage()).toString());
	    }
	}

	for (Iterator<String> itrtr = setOrg.iterator(); itrtr.hasNext();) {
	    objectName = itrtr.next();
	    if (!isValidIdentifier(objectName)) {
		updateMarkers(res, false, new StringBuilder("<<Organization>> [").append(objectName).append("] ").append(getFormatMessage()).toString());
	    }
	}

	for (Iterator<String> itrtr = setRoles.iterator(); itrtr.hasNext();) {
	    objectName = itrtr.next();
	    if (!isValidIdentifier(objectName)) {
		updateMarkers(res, false, new StringBuilder("<<Role>> [").append(objectName).append("] ").append(getFormatMessage()).toString());
	    }
	}

	for (Iterator<String> itrtr = setService.iterator(); itrtr.hasNext();) {
	    objectName = itrtr.next();
	    if (!isValidIdentifier(objectName)) {
		updateMarkers(res, false, new StringBuilder("<<Service>> [").append(objectName).append("] ").append(getFormatMessage()).toString());
	    }
	}
    }
}
