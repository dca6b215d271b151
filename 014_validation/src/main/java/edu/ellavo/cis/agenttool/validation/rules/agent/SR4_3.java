/*
 * Checks that every role played by an agent in the validated diagram has its required capabilities
 * among the agent's possessed capabilities. Roles are gathered once from all role diagrams
 * returned by getDiagrams. Each agent's plays and possesses relationships then become name lists,
 * which are compared against the requires relationships of the matching roles.
 */
package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * 
 * B4.3 Agent Model - If an agent diagram includes an agent that plays a role
 * that requires a capability, then the agent must also possess that
 * capability.
 * 
 */
public class SR4_3 extends Rule {
	@Override
	public void run(IFile res) {
		Schema agentDiagram = getFromCache(res);
		List<String> aRoles, aCaps, rCaps;
		Schema schema;
		boolean found;
		if (agentDiagram == null)
			return;

		List<ModelElement> rRoles = new ArrayList<ModelElement>();

		// Roles from every role diagram go into one list, so a role name defined in several
		// diagrams appears several times.
		for (IFile resource : getDiagrams(res, DiagramType.ROLE)) {
			schema = getFromCache(resource);
			if (schema != null) {
				rRoles.addAll(schema.getChildren(ModelElementType.ROLE));
			}
		}

		for (ModelElement agent : agentDiagram.getChildren(ModelElementType.AGENT)) {
			found = false;
			aRoles = new ArrayList<String>();
			aCaps = new ArrayList<String>();
			rCaps = new ArrayList<String>();
			for (Relationship rel : agent.getSrcRelationships(RelationshipType.POSSESSES)) {
				aCaps.add(rel.getChild().getName());
			}
			for (Relationship rel : agent.getSrcRelationships(RelationshipType.PLAYS)) {
				aRoles.add(rel.getChild().getName());
			}

			for (String aRole : aRoles) {
				rCaps = new ArrayList<String>();
				found = false;
				for (ModelElement rRole : rRoles) {
					// Role names match after trimming, but capability names are compared exactly.
					// rCaps is reset for each played role, not for each match, so the requirements
					// of same-named roles add up until one match passes.
					if (rRole.getName().trim().equals(aRole.trim())) {
						List<Relationship> requires = rRole.getSrcRelationships(RelationshipType.REQUIRES);
						for (Relationship rel : requires) {
							if (!rCaps.contains(rel.getChild().getName()))
								rCaps.add(rel.getChild().getName());
						}

						// A role with no requires relationships always passes. Required {Plan,
						// Move} against possessed {Move} fails, since containsAll needs every
						// entry.
						if (requires.isEmpty() || aCaps.containsAll(rCaps)) {
							found = true;
							break;
						}
					}
				}// end inner for loop
				// If no role of that name exists in any role diagram, found stays false.
				super.updateMarkers(res, found, "<<Agent>> [" + agent.getName() + "] plays <<Role>> "
						+ "[" + aRole.trim() + "] but does not <<Possesses>> all required capabilities");
			}// end outer for loop
		}// end outermost for loop
	}
}
