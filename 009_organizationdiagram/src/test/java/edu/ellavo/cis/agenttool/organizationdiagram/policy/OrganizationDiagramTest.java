/*
 * Tests the organization diagram by building a small schema through the command stack: the
 * palette's factories make the elements, creation commands place them, and ConnectionTool asks
 * RelationshipCreateEditPolicy for each link command. Each test starts from build(), and later
 * tests read its relationships by position, for example the actor's second source relationship as
 * the trigger. Service and event property views are created in real SWT shells, with
 * getCommandStack overridden so that their edits land on the test's stack.
 */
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
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Column;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.model.service.Operation;
import edu.ellavo.cis.agenttool.organizationdiagram.action.ChangeLayoutAction;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.EventPropertiesView;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.ServicePropertiesView;
import edu.ellavo.cis.agenttool.organizationdiagram.part.AchievesRelationshipPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.GoalPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ModelElementPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.OrganizationPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ServicePart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * An organization diagram built with the palette's factories and the relationship policy; its
 * embedded view, and what its service view and achieves links do.
 */
class OrganizationDiagramTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test starts with an empty
	 * stack and a fresh schema.
	 */
	private final CommandStack stack = new CommandStack();

	private final Schema schema = new Schema("Organization", DiagramType.ORGANIZATION);

	private Actor actor;

	private Organization org;

	private Goal goal;

	private Service service;

	/**
	 * Gives a new part its model and returns the part, so a part can be made inline within a
	 * connect call.
	 */
	private static ModelElementPart part(ModelElementPart part, ModelElement model) {
		part.setModel(model);
		return part;
	}

	/** The command a relationship tool gets when dragged from source to target, or null when refused. */
	private static Command connect(RelationshipType type, ModelElementPart source, ModelElementPart target) {
		// The policy is passed as a constructor reference so that ConnectionTool can make its own
		// RelationshipCreateEditPolicy; a null result means the policy refused the pair, which
		// policyRefuses checks.
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type, source, target);
	}

	/** A new element made by the factory the palette gives for its class. */
	private static <E extends ModelElement> E create(Class<E> type) {
		// SimpleFactory makes a new instance of the class, and cast checks that it has the
		// requested type.
		return type.cast(new SimpleFactory(type).getNewObject());
	}

	/** An actor, an organization, a goal and a service linked by every kind of relationship. */
	private void build() {
		actor = create(Actor.class);
		org = create(Organization.class);
		goal = create(Goal.class);
		service = create(Service.class);
		// The bounds place the actor at top left, the organization to its right, the goal below
		// the organization and the service to the right of the goal.
		stack.execute(new CreateActorCommand(actor, new Rectangle(10, 10, 80, 60), schema));
		stack.execute(new CreateOrganizationCommand(org, new Rectangle(150, 10, 120, 60), schema));
		stack.execute(new CreateGoalCommand(goal, new Rectangle(150, 150, 120, 60), schema));
		stack.execute(new CreateServiceCommand(service, new Rectangle(300, 150, 120, 60), schema));
		ModelElementPart actorPart = part(new ActorPart(), actor);
		ModelElementPart orgPart = part(new OrganizationPart(), org);
		ModelElementPart servicePart = part(new ServicePart(), service);
		// The organization achieves the goal and both uses and provides the service, while the
		// actor gets a protocol and then a trigger to the organization. Later tests rely on this
		// order of source relationships: the organization's first is the achieves link, and the
		// actor's second is the trigger.
		stack.execute(connect(RelationshipType.ACHIEVES, orgPart, part(new GoalPart(), goal)));
		stack.execute(connect(RelationshipType.USES, orgPart, servicePart));
		stack.execute(connect(RelationshipType.PROVIDES, orgPart, servicePart));
		stack.execute(connect(RelationshipType.PROTOCOL, actorPart, orgPart));
		stack.execute(connect(RelationshipType.TRIGGERS, actorPart, orgPart));
	}

	/** A shell showing the service in its properties view, whose commands go to the test's stack. */
	private Shell serviceView() {
		Shell shell = new Shell(Display.getDefault());
		// The anonymous subclass returns the test's stack, so the commands run by the view's
		// buttons can be seen in the schema.
		ServicePropertiesView view = new ServicePropertiesView() {
			@Override
			protected CommandStack getCommandStack() {
				return stack;
			}
		};
		// The controls are created first and then filled from the service, which is the order the
		// view needs.
		view.createPartControl(shell);
		view.populateFields(service);
		return shell;
	}

	@Test
	void newOperationOfTheServiceViewIsSaved() {
		build();
		Shell shell = serviceView();
		// Firing Selection runs the button's listeners without a click; the new operation,
		// Operation0, must then appear in the schema's XML.
		button(shell, "New Operation").notifyListeners(SWT.Selection, new Event());
		assertTrue(schema.writeXML().contains("<operation name=\"Operation0\""));
		shell.dispose();
	}

	@Test
	void deletingOperationsKeepsSameNamedOnes() {
		build();
		// These are two distinct operations that share the name Order; after Delete Checked
		// Operations both must still be present and in order, so the view must not match
		// operations by name.
		Operation first = new Operation(service, "Order");
		Operation second = new Operation(service, "Order");
		service.setOperations(new ArrayList<Operation>(List.of(first, second)));
		Shell shell = serviceView();
		button(shell, "Delete Checked Operations").notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of(first, second), service.getOperations());
		shell.dispose();
	}

	@Test
	void showingAnotherEventChangesNothing() {
		build();
		// A second actor also triggers the organization, which gives two trigger relationships for
		// the view to switch between.
		Actor other = create(Actor.class);
		stack.execute(new CreateActorCommand(other, new Rectangle(10, 150, 80, 60), schema));
		stack.execute(connect(RelationshipType.TRIGGERS, part(new ActorPart(), other), part(new OrganizationPart(), org)));
		Shell shell = new Shell(Display.getDefault());
		EventPropertiesView view = new EventPropertiesView() {
			@Override
			protected CommandStack getCommandStack() {
				return stack;
			}
		};
		view.createPartControl(shell);
		// Index 1 is the trigger from build(), since index 0 is the protocol.
		view.populateFields((TriggerRelationship) actor.getSrcRelationships().get(1));
		// The top of the undo stack is remembered so the test can tell whether switching the view
		// to another event executed any command.
		Command last = stack.getUndoCommand();
		view.populateFields((TriggerRelationship) other.getSrcRelationships().get(0));
		assertEquals(last, stack.getUndoCommand());
		shell.dispose();
	}

	/** The button with the given tool tip among the controls below parent. */
	private static Button button(Composite parent, String tip) {
		// A depth-first search: once found is set, later siblings and their subtrees are skipped.
		// It returns null when no control has the tip, and the cast fails if the matching control
		// is not a Button.
		Button found = null;
		for (Control control : parent.getChildren()) {
			if (found == null && tip.equals(control.getToolTipText())) {
				found = (Button) control;
			} else if (found == null && control instanceof Composite) {
				found = button((Composite) control, tip);
			}
		}
		return found;
	}

	@Test
	void scoreShowsOnTheAchievesLinkAndUndoes() {
		build();
		// The part has no viewer; activate is called before the score changes so that the label is
		// refreshed when the change happens.
		AchievesRelationshipPart part = new AchievesRelationshipPart();
		part.setModel(org.getSrcRelationships().get(0));
		part.activate();
		// The score is given as the string "0.5", and the label must end with it; undo must then
		// bring back 1.0.
		stack.execute(new ChangeScoreCommand(part.getModel(), "0.5"));
		assertTrue(part.getFigure().getChildren().stream()
				.anyMatch(f -> f instanceof Label && ((Label) f).getText().endsWith(" 0.5")));
		stack.undo();
		assertEquals(1.0, part.getModel().getScore());
	}

	@Test
	void embeddedViewShowsColumns() {
		build();
		// firstRun switches to the embedded view directly, as DiagramPart.activate does when it
		// opens a diagram saved embedded.
		new ChangeLayoutAction(schema).firstRun();
		List<String> columns = new ArrayList<String>();
		for (Column column : org.getColumns()) {
			columns.add(column.getName());
		}
		// The organization has three source links in build() and must get three columns, one of
		// them named after the achieved goal; the goal and the service are hidden, while the actor
		// and its links stay visible.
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
		// Each of these calls uses a link kind that build() accepts but with a wrong source or
		// target, or an actor triggering itself, or inheritance from an actor to an organization;
		// for each one the policy must give no command.
		assertNull(connect(RelationshipType.ACHIEVES, actorPart, goalPart));
		assertNull(connect(RelationshipType.ACHIEVES, orgPart, servicePart));
		assertNull(connect(RelationshipType.USES, orgPart, goalPart));
		assertNull(connect(RelationshipType.PROTOCOL, orgPart, servicePart));
		assertNull(connect(RelationshipType.TRIGGERS, orgPart, actorPart));
		assertNull(connect(RelationshipType.TRIGGERS, actorPart, actorPart));
		assertNull(connect(RelationshipType.INHERITS, actorPart, orgPart));
	}
}
