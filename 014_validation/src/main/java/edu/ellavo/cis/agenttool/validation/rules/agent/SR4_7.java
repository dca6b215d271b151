package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * 
 * B4.7 Agent Model - If an agent diagram includes two agents Agent1 Agent2
 * connected by a known or possible protocol relationship in a given direction
 * (e.g. Agent1 knows Agent2, Agent1 possibly knows Agent2), and Agent1 plays
 * Role1, then Agent2 must play Role2 such that Role2 has a known or possible
 * protocol relationship to Role1 in the same direction (i.e. Role2 knows Role1
 * or Role2 possibly knows Role1 according to whether Agent1 knows Agent2 or
 * Agent1 possibly knows Agent2).
 * 
 */
public class SR4_7 extends Rule {
	/**
	 * Only outgoing protocols whose target is an Agent are checked. There is one result for each
	 * pair of target agent and role played by agent1. If agent1 plays no role, nothing is
	 * reported.
	 */
	@Override
	public void run(IFile res) {
		boolean found;
		Schema agentDiagram = getFromCache(res);
		if (agentDiagram == null)
			return;

		for (ModelElement agent1 : agentDiagram.getChildren(ModelElementType.AGENT)) {
			for (Relationship protocol : agent1.getSrcRelationships(RelationshipType.PROTOCOL)) {
				if (!(protocol.getChild() instanceof Agent))
					continue;
				ModelElement agent2 = protocol.getChild();
				// found is reset for each role of agent1 and is shared across all roles of agent2.
				// Example: agent1 plays R1, and agent2 plays R2 and R3. The check passes if R1 has
				// a protocol to R2 or to R3 in any role diagram.
				for (Relationship agentPlaysRelation : agent1.getSrcRelationships(RelationshipType.PLAYS)) {
					found = false;
					String agent1RoleName = agentPlaysRelation.getChild().getName();
					for (Relationship rolePlays : agent2.getSrcRelationships(RelationshipType.PLAYS)) {
						String agent2RoleName = rolePlays.getChild().getName();
						for (IFile file : getDiagrams(res, DiagramType.ROLE)) {
							Schema schema = getFromCache(file);
							if (schema == null)
								continue;
							ModelElement role1 = null;
							// If one diagram has several roles with the same name, the last one
							// wins. Names must match exactly.
							for (ModelElement role : schema.getChildren(ModelElementType.ROLE)) {
								if (role.getName().compareTo(agent1RoleName) == 0)
									role1 = role;
							}
							if (role1 == null)
								continue;
							// The break leaves only this relationship loop. Remaining diagrams and
							// roles are still scanned, but found stays true.
							for (Relationship rel : role1.getSrcRelationships(RelationshipType.PROTOCOL))
								if (rel.getChild().getName().equals(agent2RoleName)) {
									found = true;
									break;
								}
						}
					}
					super.updateMarkers(res, found, "<<Agent>> [" + agent1.getName()
							+ "] connected to <<Agent>> " + "[" + agent2.getName()
							+ "] by the <<Protocol>> relationship plays " + "<<Role>> [" + agent1RoleName
							+ "] but <<Agent>> [" + agent2.getName() + "] is not connected to "
							+ "a <<Role>> by the <<Plays>> relationship that is connected to <<Role>> "
							+ "[" + agent1RoleName + "] by the <<Protocol>> relationship in the same "
							+ "direction");

				}
			}
		}
	}
}
