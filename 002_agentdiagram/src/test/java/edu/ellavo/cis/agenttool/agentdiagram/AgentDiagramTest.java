/*
 * Builds agent diagrams without a user interface. The constructor runs creation commands on a
 * CommandStack, placing one element of each of six kinds into a single AGENT schema. connect makes
 * edit parts from DiagramEditPartFactory for both ends and asks ConnectionTool.connect, with a
 * RelationshipCreateEditPolicy, for a command that makes a relationship of the given type, or null
 * when the diagram refuses it. Tests run the returned commands and then inspect the source
 * relationships of the schema's children or the rows that ChangeLayoutAction makes. JUnit creates
 * a new instance for each test, so each one starts from a new schema and stack.
 */
package edu.ellavo.cis.agenttool.agentdiagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.agentdiagram.action.ChangeLayoutAction;
import edu.ellavo.cis.agenttool.agentdiagram.part.factory.DiagramEditPartFactory;
import edu.ellavo.cis.agenttool.agentdiagram.policy.RelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.core.command.create.CreateActorCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateAgentCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateCapabilityCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateOrganizationCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateRoleCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateServiceCommand;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Service;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.junit.jupiter.api.Test;

/**
 * Agent diagrams built as the editor builds them: elements through the creation commands,
 * relationships through the edit parts of the diagram's factory and their creation policy.
 */
class AgentDiagramTest {

	/**
	 * The factory is shared, but connect asks it for new edit parts on every call.
	 */
	private final DiagramEditPartFactory factory = new DiagramEditPartFactory();
	/**
	 * Commands are only executed on this stack, never undone, so each change stays in the schema.
	 */
	private final CommandStack stack = new CommandStack();
	private final Schema schema = new Schema("AgentDiagram", Schema.DiagramType.AGENT);
	private final Agent agent = new Agent();
	private final Role role = new Role();
	private final Service service = new Service();
	private final Capability capability = new Capability();
	private final Actor actor = new Actor();
	private final Organization organization = new Organization();

	AgentDiagramTest() {
		// The rectangles only place the figures; no test reads them back.
		stack.execute(new CreateAgentCommand(agent, new Rectangle(10, 10, 80, 40), schema));
		stack.execute(new CreateRoleCommand(role, new Rectangle(200, 10, 80, 40), schema));
		stack.execute(new CreateServiceCommand(service, new Rectangle(200, 100, 80, 40), schema));
		stack.execute(new CreateCapabilityCommand(capability, new Rectangle(10, 100, 80, 40), schema));
		stack.execute(new CreateActorCommand(actor, new Rectangle(10, 200, 80, 40), schema));
		stack.execute(new CreateOrganizationCommand(organization, new Rectangle(200, 200, 80, 40), schema));
	}

	@Test
	void policyMakesTheLinksTheDiagramAllows() {
		// A second agent is needed because INHERITS joins only elements of one kind.
		Agent other = new Agent();
		stack.execute(new CreateAgentCommand(other, new Rectangle(300, 10, 80, 40), schema));
		stack.execute(connect(agent, role, RelationshipType.PLAYS));
		stack.execute(connect(agent, capability, RelationshipType.POSSESSES));
		stack.execute(connect(organization, service, RelationshipType.PROVIDES));
		stack.execute(connect(role, capability, RelationshipType.REQUIRES));
		stack.execute(connect(actor, organization, RelationshipType.PROTOCOL));
		stack.execute(connect(other, agent, RelationshipType.INHERITS));
		// Each relationship is counted once, at its source, so a total of 6 means that each of the
		// six requests added exactly one link.
		assertEquals(6, schema.getChildren().stream().mapToInt(e -> e.getSrcRelationships().size()).sum());
	}

	@Test
	void embeddedViewTurnsLinksIntoRows() {
		stack.execute(connect(agent, role, RelationshipType.PLAYS));
		stack.execute(connect(agent, capability, RelationshipType.POSSESSES));

		// firstRun switches to the embedded view: each link of the agent becomes a row named
		// "«type» target", where the target's name is the one it got at creation.
		new ChangeLayoutAction(schema).firstRun();
		assertEquals("\u00abplays\u00bb Role0", agent.getColumns().get(0).getName());
		assertEquals("\u00abpossesses\u00bb Capability0", agent.getColumns().get(1).getName());
		// After the change, the link and its target are hidden and shown only as the agent's row.
		assertFalse(agent.getSrcRelationships().get(0).isVisible());
		assertFalse(role.isVisible());
	}

	@Test
	void policyRefusesLinksTheDiagramDoesNotAllow() {
		// a role is played, never possessed; only roles require; capabilities play nothing
		assertNull(connect(agent, role, RelationshipType.POSSESSES));
		// Only roles may be the source of REQUIRES, so an agent is refused.
		assertNull(connect(agent, capability, RelationshipType.REQUIRES));
		// A capability cannot be the source of PLAYS.
		assertNull(connect(capability, role, RelationshipType.PLAYS));
		// inheritance joins elements of one kind only
		assertNull(connect(agent, role, RelationshipType.INHERITS));
		// The refused requests left no relationship on the agent, since none of them produced a
		// command.
		assertEquals(0, agent.getSrcRelationships().size());
	}

	/**
	 * Asks the source part's policy to start the link and the target part's to end it, as the
	 * connection tool does.
	 */
	private Command connect(ModelElement src, ModelElement dest, RelationshipType type) {
		// The policy is passed as a constructor reference so the tool can create a policy for each
		// part, and each part is made with a null context.
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type,
				factory.createEditPart(null, src), factory.createEditPart(null, dest));
	}
}
