/*
 * Checks that each agent in the validated diagram has an outgoing plays relationship to a role or
 * an outgoing possesses relationship to a capability. The first qualifying relationship ends the
 * scan.
 */
package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * 
 * B4.6 Agent Model - An Agent must be connected to either a role by the "plays"
 * relationship or a capability by the "possesses" relationship.
 * 
 */
public class SR4_6 extends Rule {
	@Override
	public void run(IFile res) {
		boolean found;
		Schema agentDiagram = getFromCache(res);
		if (agentDiagram == null)
			return;

		for (ModelElement agent : agentDiagram.getChildren(ModelElementType.AGENT)) {
			found = false;
			// Only relationships starting at the agent are scanned. Both the relationship type and
			// the child's type must match, so a plays relationship to a capability does not count.
			for (Relationship rel : agent.getSrcRelationships()) {
				if (rel.getType().equals(RelationshipType.PLAYS)
						&& rel.getChild().getType().equals(ModelElementType.ROLE)) {
					found = true;
					break;
				} else if (rel.getType().equals(RelationshipType.POSSESSES)
						&& rel.getChild().getType().equals(ModelElementType.CAPABILITY)) {
					found = true;
					break;
				}
			}
			// An agent with no outgoing relationships keeps found false.
			super.updateMarkers(res, found, "<<Agent>> [" + agent.getName() + "] "
					+ "is not connected to either a <<Role>> by the <<Plays>> relationshi"
					+ "p or a <<Capability>> by the <<Possesses>> relationship");
		}
	}
}
