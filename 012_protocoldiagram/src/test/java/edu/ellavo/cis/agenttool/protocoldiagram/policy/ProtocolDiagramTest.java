/*
 * Builds protocol diagrams by running create, message, move and orphan commands on one command
 * stack, then checks the model and undoes. Elements come from SimpleFactory as the palette makes
 * them, and message and reconnect commands are asked of a RelationshipCreateEditPolicy hosted on
 * edit parts that only have a model set. JUnit makes a new instance for each test method, so each
 * test's undos reach only that test's commands.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.protocol.AgentClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Alternative;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.RoleClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;
import edu.ellavo.cis.agenttool.protocoldiagram.command.MoveProtocolElementCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.OrphanChildCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateAgentClassCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateAlternativeCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateRoleClassCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateStopCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateTagCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.part.AgentClassPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.FramePart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.MarkerPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.RelationshipPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.RoleClassPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.StopPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.junit.jupiter.api.Test;

/**
 * A protocol diagram built with the palette's factories, the message policy and the create, move and
 * orphan commands the diagram's policies issue.
 */
class ProtocolDiagramTest {

	/**
	 * Every command goes through this stack, so undo reverses commands last first. The element
	 * helpers below also push their create commands here, which matters when a test counts undos.
	 */
	private final CommandStack stack = new CommandStack();

	private final Schema schema = new Schema("Protocol", DiagramType.PROTOCOL);

	/**
	 * Sets the model on a new edit part and returns that same part, so a part can be built inline
	 * as an argument.
	 */
	private static <P extends AbstractGraphicalEditPart> P part(P part, Object model) {
		part.setModel(model);
		return part;
	}

	/** A new element made by the factory the palette gives for its class. */
	private static <E extends ModelElement> E create(Class<E> type) {
		// SimpleFactory builds a fresh instance of the class, and cast returns it with its own
		// type.
		return type.cast(new SimpleFactory(type).getNewObject());
	}

	/** The command the message tool gets when dragged from source to target at height y, or null when refused. */
	private static Command message(RelationshipType type, EditPart source, EditPart target, int y) {
		// The x of the drop point is fixed at 50, so only y places the message, as with 80 and 200
		// in the reconnect test.
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type, source, target, new Point(50, y));
	}

	private AgentClass agent() {
		AgentClass agent = create(AgentClass.class);
		// A width and height of -1 leave the size to the command. The later undo of a move shows
		// this agent at (20, 20, 100, 600), so y 0 becomes 20 and the size becomes 100 by 600.
		stack.execute(new CreateAgentClassCommand(agent, new Rectangle(20, 0, -1, -1), schema));
		return agent;
	}

	private RoleClass role() {
		RoleClass role = create(RoleClass.class);
		stack.execute(new CreateRoleClassCommand(role, new Rectangle(220, 0, -1, -1), schema));
		return role;
	}

	private Alternative alternative() {
		Alternative alt = create(Alternative.class);
		stack.execute(new CreateAlternativeCommand(alt, new Rectangle(10, 100, -1, -1), schema));
		return alt;
	}

	@Test
	void policyMakesMessagesBetweenLifelines() {
		AgentClass agent = agent();
		RoleClass role = role();
		stack.execute(message(RelationshipType.ASYNCHRONOUS, part(new AgentClassPart(), agent),
				part(new RoleClassPart(), role), 80));
		stack.execute(message(RelationshipType.SYNCHRONOUS, part(new RoleClassPart(), role),
				part(new AgentClassPart(), agent), 140));
		// Each message becomes its source's first outgoing relationship, with the other lifeline
		// as its child, one message in each direction.
		assertEquals(role, agent.getSrcRelationships().get(0).getChild());
		assertEquals(agent, role.getSrcRelationships().get(0).getChild());
	}

	/** The command to drag an end of the message onto the host at height y. */
	private static Command reconnect(String end, Relationship message, EditPart host, int y) {
		// The request type names which end moves. The connection part wraps the existing message,
		// and the policy is hosted on the lifeline that receives the end.
		ReconnectRequest request = new ReconnectRequest(end);
		request.setConnectionEditPart(part(new RelationshipPart(), message));
		request.setLocation(new Point(50, y));
		RelationshipCreateEditPolicy policy = new RelationshipCreateEditPolicy();
		policy.setHost(host);
		return policy.getCommand(request);
	}

	@Test
	void reconnectMovesMessageOnlyInItsCommand() {
		AgentClass agent = agent();
		RoleClass role = role();
		stack.execute(message(RelationshipType.ASYNCHRONOUS, part(new AgentClassPart(), agent),
				part(new RoleClassPart(), role), 80));
		Relationship message = agent.getSrcRelationships().get(0);
		// Each reconnect goes to a newly created agent or role, whose create commands run here
		// before the loop, so the single undo below reverses only the reconnect.
		for (Command move : new Command[] {
				reconnect(RequestConstants.REQ_RECONNECT_SOURCE, message, part(new AgentClassPart(), agent()), 200),
				reconnect(RequestConstants.REQ_RECONNECT_TARGET, message, part(new RoleClassPart(), role()), 200) }) {
			// asking for the command while dragging leaves the message where it is
			assertEquals(80, message.getLocation().y);
			stack.execute(move);
			assertEquals(200, message.getLocation().y);
			// Undo puts the message back at 80, so the second pass starts where the first did.
			stack.undo();
			assertEquals(80, message.getLocation().y);
		}
	}

	@Test
	void commandsUndo() {
		AgentClass agent = agent();
		Stop stop = create(Stop.class);
		stack.execute(new CreateStopCommand(stop, new Rectangle(0, 300, -1, -1), agent));
		// The given x of 0 is not kept: the stop is centred on the agent's width, (100 - 28) / 2 =
		// 36.
		assertEquals(new Rectangle(36, 300, 28, 40), stop.getBounds());
		Alternative alt = alternative();
		Tag tag = create(Tag.class);
		stack.execute(new CreateTagCommand(tag, new Rectangle(5, 30, -1, -1), alt));

		// The requested y of 90 is pinned to 20 while x, width and height are taken, and the stop
		// recentres to (160 - 28) / 2 = 66.
		stack.execute(new MoveProtocolElementCommand(agent, new Rectangle(40, 90, 160, 700)));
		assertEquals(new Rectangle(40, 20, 160, 700), agent.getBounds());
		assertEquals(66, stop.getBounds().x);
		stack.execute(new OrphanChildCommand(tag));
		assertTrue(alt.getTags().isEmpty());

		// Undos run in reverse order: orphan, move, tag creation, alternative creation, then stop
		// creation. The agent's own creation stays in place.
		stack.undo();
		assertEquals(tag, alt.getTags().get(0));
		assertEquals(alt, tag.getParent());
		stack.undo();
		assertEquals(new Rectangle(20, 20, 100, 600), agent.getBounds());
		assertEquals(36, stop.getBounds().x);
		stack.undo();
		// The first of these undos takes back the tag and the second takes back the alternative,
		// which removes it from the schema.
		stack.undo();
		assertFalse(schema.getChildren().contains(alt));
		stack.undo();
		assertTrue(agent.getStops().isEmpty());
	}

	@Test
	void policiesRefuse() {
		AgentClass agent = agent();
		RoleClass role = role();
		Alternative alt = alternative();
		AgentClassPart agentPart = part(new AgentClassPart(), agent);
		// messages run between lifelines only
		assertNull(message(RelationshipType.ASYNCHRONOUS, part(new FramePart(), alt), agentPart, 80));
		assertNull(message(RelationshipType.SYNCHRONOUS, agentPart, part(new FramePart(), alt), 80));

		// a lifeline keeps its width, a stop its size
		LayoutEditPolicy layout = new LayoutEditPolicy();
		// The agent is 100 wide, so asking for 150 changes its width and the policy gives null
		// instead of a command.
		assertNull(layout.createChangeConstraintCommand(agentPart, new Rectangle(20, 20, 150, 600)));
		Stop stop = create(Stop.class);
		stack.execute(new CreateStopCommand(stop, new Rectangle(0, 300, -1, -1), role));
		// The stop was made 28 by 40, so a width of 30 is refused.
		assertNull(layout.createChangeConstraintCommand(part(new StopPart(), stop), new Rectangle(36, 300, 30, 40)));
		// a lifeline joins no frame, and a marker only a frame
		FrameLayoutEditPolicy frameLayout = new FrameLayoutEditPolicy();
		frameLayout.setHost(part(new FramePart(), alt));
		// A frame's layout policy gives no command for adding a lifeline.
		assertNull(frameLayout.createAddCommand(agentPart, new Rectangle(0, 0, 100, 600)));
		ClassLayoutEditPolicy classLayout = new ClassLayoutEditPolicy();
		classLayout.setHost(part(new RoleClassPart(), role));
		// A role's layout policy gives no command for adding a marker.
		assertNull(classLayout.createAddCommand(part(new MarkerPart(), create(Marker.class)), new Rectangle(0, 0, 10, 15)));
	}
}
