/*
 * Validates the names in one cached protocol diagram. The diagram's own name and every agent-class
 * and role-class child are trimmed and empty ones are reported. Agents and roles are each checked
 * for case-insensitive duplicates, and each distinct name must pass isValidIdentifier. Every
 * problem goes to updateMarkers with false and a message, and nothing is reported when the diagram
 * is not cached.
 */
package edu.ellavo.cis.agenttool.validation.rules.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * SR8-1. Every <<Agent>>, <<Role>> element in a Diagram oriented for specifying a protocol must be specified by a unique name.
 */
public class SR8_1 extends Rule {

	@Override
	public void run(IFile res) {
		List<String> lstAgents = new ArrayList<String>();
		List<String> lstRoles = new ArrayList<String>();
		List<String> lstPrts = new ArrayList<String>();

		Schema prtDiagram = getFromCache(res);
		if (prtDiagram == null)
			return;

		List<ModelElement> lstModelElement = prtDiagram.getChildren(ModelElement.ModelElementType.AGENT_CLASS);
		for (ModelElement agent : lstModelElement) {
			// Trimming makes a whitespace-only name count as empty; only trimmed, non-empty names
			// reach the later checks.
			if (agent.getName().trim().length() == 0)
				updateMarkers(res, false, "Each <<Agent>> element must be specified by a non-empty name");
			else
				lstAgents.add(agent.getName().trim());
		}

		// The diagram's own name is checked only for emptiness and format, never for duplicates.
		if (prtDiagram.getName().trim().length() == 0)
			updateMarkers(res, false, "Each <<Protocol>> element must be specified by a non-empty name");
		else
			lstPrts.add(prtDiagram.getName().trim());

		lstModelElement = prtDiagram.getChildren(ModelElement.ModelElementType.ROLE_CLASS);
		for (ModelElement role : lstModelElement) {
			if (role.getName().trim().length() == 0)
				updateMarkers(res, false, "Each <<Role>> element must be specified by a non-empty name");
			else
				lstRoles.add(role.getName().trim());
		}

		// The sets give each distinct spelling one format message even when it is repeated; being
		// case-sensitive, "Buyer" and "buyer" are both checked.
		Set<String> setAgents = new HashSet<String>();
		setAgents.addAll(lstAgents);
		Set<String> setRoles = new HashSet<String>();
		setRoles.addAll(lstRoles);
		Set<String> setPrts = new HashSet<String>();
		setPrts.addAll(lstPrts);

		String objectName = "";
		// Each name is taken off the head and compared with all names left, so every pair is
		// compared once: [A, a, A] yields three duplicate messages. Agents are never compared with
		// roles.
		while (!lstAgents.isEmpty()) {
			objectName = lstAgents.get(0);
			lstAgents.remove(0);
			for (String other : lstAgents)
				if (objectName.equalsIgnoreCase(other))
					updateMarkers(res, false, "More than one <<Agent>> element is specified using the same field name [" + objectName + "]");
		}

		while (!lstRoles.isEmpty()) {
			objectName = lstRoles.get(0);
			lstRoles.remove(0);
			for (String other : lstRoles)
				if (objectName.equalsIgnoreCase(other))
					updateMarkers(res, false, "More than one <<Role>> element is specified using the same field name [" + objectName + "]");
		}

		Iterator<String> itrtr = setAgents.iterator();
		while (itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!isValidIdentifier(objectName))
				updateMarkers(res, false, "<<Agent>> [" + objectName + "] " + getFormatMessage());
		}

		itrtr = setPrts.iterator();
		while (itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!isValidIdentifier(objectName))
				updateMarkers(res, false, "<<Protocol>> [" + objectName + "] " + getFormatMessage());
		}

		itrtr = setRoles.iterator();
		while (itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!isValidIdentifier(objectName))
				updateMarkers(res, false, "<<Role>> [" + objectName + "] " + getFormatMessage());
		}
	}
}
