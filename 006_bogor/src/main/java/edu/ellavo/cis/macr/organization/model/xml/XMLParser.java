/*
 * Builds the organization in two passes over the schema's children: capability elements first,
 * then role elements, whose outgoing achieves and requires links are resolved against those
 * capabilities and the goal provider. Every diagram name becomes an identifier through the one
 * name provider. Roles and capabilities join the organization only after every role is built.
 */
package edu.ellavo.cis.macr.organization.model.xml;

import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an organization from a role diagram: its roles, the goals they achieve with their scores
 * and the capabilities they require. Goals are looked up by name in the goal provider; a goal it
 * does not know is left out.
 */
public final class XMLParser {

	/**
	 * Private, so the class is used only through the static parse.
	 */
	private XMLParser() {
	}

	public static Organization<SpecificationGoal, InstanceGoal<?>> parse(File roleFile, SpecificationGoalProvider<SpecificationGoal> specificationGoalProvider,
			UniqueIdentifierProvider uniqueIdentifierProvider) throws XMLParseException {
		// The organization takes the diagram's name, and an XMLParseException from the core parser
		// ends the call with no organization.
		Schema schema = new edu.ellavo.cis.agenttool.core.xml.XMLParser(roleFile.getPath()).getSchema(Schema.DiagramType.ROLE);
		Organization<SpecificationGoal, InstanceGoal<?>> organization = new Organization<SpecificationGoal, InstanceGoal<?>>(schema.getName());
		// Keyed by diagram element, so a requires link's child finds the Capability built for it
		// here; this pass has to come before the roles.
		Map<ModelElement, Capability> capabilities = new LinkedHashMap<ModelElement, Capability>();
		for (ModelElement element : schema.getChildren(ModelElement.ModelElementType.CAPABILITY)) {
			capabilities.put(element, new Capability(uniqueIdentifierProvider.getUniqueIdentifier(element.getName())));
		}
		Map<ModelElement, Role> roles = new LinkedHashMap<ModelElement, Role>();
		for (ModelElement element : schema.getChildren(ModelElement.ModelElementType.ROLE)) {
			Role role = new Role(uniqueIdentifierProvider.getUniqueIdentifier(element.getName()));
			for (Relationship relationship : element.getSrcRelationships()) {
				if (relationship.getType() == Relationship.RelationshipType.ACHIEVES) {
					// The goal is looked up by the identifier of the target element's name. A null
					// goal gets no achieves entry, so the role's score for that goal stays 0.
					SpecificationGoal goal = specificationGoalProvider.getSpecificationGoal(uniqueIdentifierProvider.getUniqueIdentifier(relationship.getChild().getName()));
					if (goal != null) {
						// Goals are keyed by identifier, so a goal that several roles achieve is
						// stored once.
						organization.addGoal(goal);
						role.addAchieves(goal.getIdentifier(), ((AchieveRelationship) relationship).getScore());
					}
				} else if (relationship.getType() == Relationship.RelationshipType.REQUIRES) {
					role.getRequiresSet().add(capabilities.get(relationship.getChild()));
				}
			}
			roles.put(element, role);
		}
		organization.addRoles(roles.values());
		organization.addCapabilities(capabilities.values());
		return organization;
	}
}
