/*
 * Turns an agent diagram file into organization-model agents. The constructor parses the file's
 * agent schema once. Then getAgents makes one agent for each agent element and links only the
 * capabilities found in the map the caller passes in.
 */
package edu.ellavo.cis.macr.goalmodel.xml;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Reads the agents of an agent diagram with the capabilities they possess.
 */
public class AgentModelXMLParser<T extends GoalInstance> {

	private final Schema schema;

	public AgentModelXMLParser(String agentFile) throws XMLParseException {
		// If parsing fails, an XMLParseException is thrown here, so no parser object is made.
		this.schema = new XMLParser(agentFile).getSchema(Schema.DiagramType.AGENT);
	}

	/** Returns the agents; a possessed capability is looked up by name, and one not given is left out. */
	public Collection<Agent<?>> getAgents(Map<String, Capability> capabilities) {
		Collection<Agent<?>> agents = new ArrayList<Agent<?>>();
		for (ModelElement element : schema.getChildren(ModelElement.ModelElementType.AGENT)) {
			// Each call makes new Agent objects, so two calls return separate objects.
			Agent<T> agent = new Agent<T>(StringIdentifier.getIdentifier(element.getName()));
			for (Relationship relationship : element.getSrcRelationships()) {
				// The lookup runs for every source relationship, but its result is used only when
				// the relationship is POSSESSES and the name is in the map.
				Capability capability = capabilities.get(relationship.getChild().getName());
				if (relationship.getType() == Relationship.RelationshipType.POSSESSES && capability != null) {
					agent.getPossessesSet().add(capability);
				}
			}
			agents.add(agent);
		}
		return agents;
	}
}
