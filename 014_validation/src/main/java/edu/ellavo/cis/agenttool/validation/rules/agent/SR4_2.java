/*
 * Checks the protocol relationships that start at agents in the validated file's own diagram. Each
 * one needs a non-blank name, and each distinct trimmed name must pass the inherited identifier
 * check. Names are first gathered in a list, then deduplicated through a set so that each name is
 * checked once.
 */
package edu.ellavo.cis.agenttool.validation.rules.agent;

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
 * 
 * B4.2 Agent Model - Protocols must be properly labeled.
 * 
 */
public class SR4_2 extends Rule {
	@Override
	public void run(IFile res) {
		List<String> lstProtocols = new ArrayList<String>();

		Schema roleDiagram = getFromCache(res);
		if (roleDiagram == null)
			return;

		for (ModelElement role : roleDiagram.getChildren(ModelElementType.AGENT)) {
			for (Relationship prtcl : role.getSrcRelationships(RelationshipType.PROTOCOL)) {
				// A name made only of spaces counts as empty. Each such relationship gets its own
				// marker and never reaches the identifier check.
				if (prtcl.getName().trim().length() == 0) {
					super.updateMarkers(res, false, "Each <<Protocol>> relationship must "
							+ "be specified by a non-empty name");
				} else
					lstProtocols.add(prtcl.getName().trim());
			}
		}
		// Protocols named " send " and "send" both trim to "send", so the set keeps one entry and
		// at most one identifier marker results. Set order is unspecified.
		Set<String> setProtocols = new HashSet<String>();
		setProtocols.addAll(lstProtocols);
		Iterator<String> itrtr = setProtocols.iterator();

		while (itrtr.hasNext()) {
			String objectName = itrtr.next();
			if (!this.isValidIdentifier(objectName))
				super.updateMarkers(res, false, "<<Protocol>> [" + objectName + "] " + getFormatMessage());
		}
	}
}
