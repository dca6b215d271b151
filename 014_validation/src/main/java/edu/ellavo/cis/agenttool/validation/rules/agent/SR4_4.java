/*
 * Checks that every role and actor drawn in the validated agent diagram also appears, by trimmed
 * name, in at least one role diagram. Each element is searched across all role diagrams, skipping
 * any without a cached schema. The search result goes to updateMarkers with the failing message.
 */
package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * 
 * B4.4 Agent Model - Roles and Actors must also be represented in a role model.
 * 
 */
public class SR4_4 extends Rule {

	@Override
	public void run(IFile res) {
		boolean found;
		Schema agentDiagram = getFromCache(res);
		if (agentDiagram == null)
			return;
		Schema schema;

		for (ModelElement agentRole : agentDiagram.getChildren(ModelElementType.ROLE)) {
			found = false;
			for (IFile resource : getDiagrams(res, DiagramType.ROLE)) {
				// Once a match is found, the remaining role diagrams are not loaded.
				if (found)
					break;
				schema = getFromCache(resource);
				if (schema == null)
					continue;

				for (ModelElement roleRole : schema.getChildren(ModelElementType.ROLE)) {
					if (roleRole.getName().trim().equals(agentRole.getName().trim())) {
						found = true;
						break;
					}
				}
			}
			// With no role diagrams at all, found stays false for every role.
			super.updateMarkers(res, found, "<<Role>> [" + agentRole.getName() + "] "
					+ "is not specified in a Role Diagram");
		}
		for (ModelElement actor : agentDiagram.getChildren(ModelElementType.ACTOR)) {
			found = false;
			// Unlike the role loop, this one keeps scanning later diagrams after a match. The
			// outcome is the same.
			for (IFile resource : getDiagrams(res, DiagramType.ROLE)) {
				Schema rSchema = getFromCache(resource);
				if (rSchema == null)
					continue;
				for (ModelElement rActor : rSchema.getChildren(ModelElementType.ACTOR)) {
					if (rActor.getName().trim().equals(actor.getName().trim())) {
						found = true;
						break;
					}
				}
			}
			super.updateMarkers(res, found, "<<Actor>> [" + actor.getName() + "] "
					+ "is not also in a Role Diagram");
		}
	}
}
