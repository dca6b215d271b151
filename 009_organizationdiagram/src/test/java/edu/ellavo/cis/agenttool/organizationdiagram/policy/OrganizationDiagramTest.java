package edu.ellavo.cis.agenttool.organizationdiagram.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.core.command.ChangeScoreCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateActorCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateGoalCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateOrganizationCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateServiceCommand;
import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Column;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.service.Condition;
import edu.ellavo.cis.agenttool.core.model.service.Connector;
import edu.ellavo.cis.agenttool.core.model.service.Event;
import edu.ellavo.cis.agenttool.core.model.service.Operation;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.agenttool.organizationdiagram.action.ChangeLayoutAction;
import edu.ellavo.cis.agenttool.organizationdiagram.command.SetConditionsCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.command.SetConnectorsCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.command.create.CreateOperationCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.GoalPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ModelElementPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.OrganizationPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ServicePart;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.SimpleFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An organization diagram built with the palette's factories, the relationship policy and the
 * commands the properties views issue; its embedded view.
 */
class OrganizationDiagramTest {

	@TempDir
	Path dir;

	private final CommandStack stack = new CommandStack();

	private final Schema schema = new Schema("Organization", DiagramType.ORGANIZATION);

	private Actor actor;

	private Organization org;

	private Goal goal;

	private Service service;

	private static ModelElementPart part(ModelElementPart part, ModelElement model) {
		part.setModel(model);
		return part;
	}

	/** The command a relationship tool gets when dragged from source to target, or null when refused. */
	private static Command connect(RelationshipType type, ModelElementPart source, ModelElementPart target) {
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type, source, target);
	}

	/** A new element made by the factory the palette gives for its class. */
	private static <E extends ModelElement> E create(Class<E> type) {
		return type.cast(new SimpleFactory(type).getNewObject());
	}

	/** An actor, an organization, a goal and a service linked by every kind of relationship. */
	private void build() {
		actor = create(Actor.class);
		org = create(Organization.class);
		goal = create(Goal.class);
		service = create(Service.class);
		stack.execute(new CreateActorCommand(actor, new Rectangle(10, 10, 80, 60), schema));
		stack.execute(new CreateOrganizationCommand(org, new Rectangle(150, 10, 120, 60), schema));
		stack.execute(new CreateGoalCommand(goal, new Rectangle(150, 150, 120, 60), schema));
		stack.execute(new CreateServiceCommand(service, new Rectangle(300, 150, 120, 60), schema));
		ModelElementPart actorPart = part(new ActorPart(), actor);
		ModelElementPart orgPart = part(new OrganizationPart(), org);
		ModelElementPart servicePart = part(new ServicePart(), service);
		stack.execute(connect(RelationshipType.ACHIEVES, orgPart, part(new GoalPart(), goal)));
		stack.execute(connect(RelationshipType.USES, orgPart, servicePart));
		stack.execute(connect(RelationshipType.PROVIDES, orgPart, servicePart));
		stack.execute(connect(RelationshipType.PROTOCOL, actorPart, orgPart));
		stack.execute(connect(RelationshipType.TRIGGERS, actorPart, orgPart));
	}

	@Test
	void organizationSavedAndReadBack() throws Exception {
		build();
		stack.execute(new ChangeScoreCommand(org.getSrcRelationships().get(0), "0.5"));
		Operation buy = new Operation(service, "buy");
		stack.execute(new CreateOperationCommand(service, buy));
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("item", "Item"));
		stack.execute(new SetConnectorsCommand(buy, new Connector("Purchase", new Event("bought", parameters))));
		stack.execute(new SetConditionsCommand(buy, new Condition("in stock", "sold")));

		String xml = schema.writeXML();
		Path file = dir.resolve("Organization.org");
		Files.writeString(file, xml);
		Schema read = new XMLParser(file.toUri().toString()).getSchema(DiagramType.ORGANIZATION);
		assertEquals(xml, read.writeXML());
		Relationship achieves = read.getChildren().get(1).getSrcRelationships().get(0);
		assertEquals(0.5, ((AchieveRelationship) achieves).getScore());
	}

	@Test
	void embeddedViewShowsColumns() {
		build();
		new ChangeLayoutAction(schema).firstRun();
		List<String> columns = new ArrayList<String>();
		for (Column column : org.getColumns()) {
			columns.add(column.getName());
		}
		assertEquals(3, columns.size());
		assertTrue(columns.contains("\u00abachieves\u00bb " + goal.getName()));
		assertFalse(goal.isVisible());
		assertFalse(service.isVisible());
		assertTrue(actor.isVisible());
		for (Relationship rel : actor.getSrcRelationships()) {
			assertTrue(rel.isVisible());
		}
	}

	@Test
	void policyRefuses() {
		build();
		ModelElementPart actorPart = part(new ActorPart(), actor);
		ModelElementPart orgPart = part(new OrganizationPart(), org);
		ModelElementPart goalPart = part(new GoalPart(), goal);
		ModelElementPart servicePart = part(new ServicePart(), service);
		assertNull(connect(RelationshipType.ACHIEVES, actorPart, goalPart));
		assertNull(connect(RelationshipType.ACHIEVES, orgPart, servicePart));
		assertNull(connect(RelationshipType.USES, orgPart, goalPart));
		assertNull(connect(RelationshipType.PROTOCOL, orgPart, servicePart));
		assertNull(connect(RelationshipType.TRIGGERS, orgPart, actorPart));
		assertNull(connect(RelationshipType.TRIGGERS, actorPart, actorPart));
		assertNull(connect(RelationshipType.INHERITS, actorPart, orgPart));
	}
}
