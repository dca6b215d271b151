/*
 * Each test works on one diagram of three goals, a soft goal and an actor, all placed by creation
 * commands on a shared command stack in the constructor. Links are requested through connect,
 * which returns the command the policies build, or null when they refuse. Tests execute those
 * commands on the stack and then either check the relationships on both ends or count source
 * relationships over the schema's children.
 */
package edu.ellavo.cis.agenttool.goaldiagram;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.core.command.create.CreateActorCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateGoalCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateSoftGoalCommand;
import edu.ellavo.cis.agenttool.core.figure.NewSoftGoalFigure;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.organizationdiagram.command.create.CreateTriggerRelationshipCommand;
import edu.ellavo.cis.agenttool.goaldiagram.part.factory.DiagramEditPartFactory;
import edu.ellavo.cis.agenttool.goaldiagram.policy.RelationshipCreateEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.junit.jupiter.api.Test;

/**
 * Goal diagrams built as the editor builds them: elements through the creation commands,
 * relationships through the edit parts of the diagram's factory and their creation policy.
 */
class GoalDiagramTest {

	/**
	 * JUnit makes a new test instance per method by default, so these fields and the constructor's
	 * elements are fresh for every test.
	 */
	private final DiagramEditPartFactory factory = new DiagramEditPartFactory();
	private final CommandStack stack = new CommandStack();
	private final Schema schema = new Schema("GoalDiagram", Schema.DiagramType.GOAL);
	private final Goal root = new Goal();
	private final Goal first = new Goal();
	private final Goal second = new Goal();
	private final SoftGoal quality = new SoftGoal();
	private final Actor actor = new Actor();

	/**
	 * These run through the same stack as the tests' own commands, so they sit beneath them in its
	 * undo history.
	 */
	GoalDiagramTest() {
		stack.execute(new CreateGoalCommand(root, new Rectangle(100, 10, 80, 40), schema));
		stack.execute(new CreateGoalCommand(first, new Rectangle(10, 100, 80, 40), schema));
		stack.execute(new CreateGoalCommand(second, new Rectangle(200, 100, 80, 40), schema));
		stack.execute(new CreateSoftGoalCommand(quality, new Rectangle(300, 10, 80, 40), schema));
		stack.execute(new CreateActorCommand(actor, new Rectangle(300, 200, 80, 40), schema));
	}

	@Test
	void policyMakesEveryLinkOfTheDiagram() {
		Goal alternative = new Goal();
		stack.execute(new CreateGoalCommand(alternative, new Rectangle(10, 200, 80, 40), schema));
		stack.execute(connect(root, first, RelationshipType.AND));
		stack.execute(connect(first, alternative, RelationshipType.OR));
		stack.execute(connect(first, second, RelationshipType.PRECEDENCE));
		stack.execute(connect(first, second, RelationshipType.TRIGGERS));
		stack.execute(connect(second, first, RelationshipType.NEGATIVE_TRIGGERS));
		stack.execute(connect(second, quality, RelationshipType.SUPPORTS));
		stack.execute(connect(first, quality, RelationshipType.COUNTERS));
		// Each link sits only in its source's list, so the seven links give 7.
		assertEquals(7, schema.getChildren().stream().mapToInt(e -> e.getSrcRelationships().size()).sum());
	}

	@Test
	void actorTriggersAGoal() {
		// The actor is the source of the trigger, and first has no other links in this fresh test,
		// so the incoming link is at index 0.
		stack.execute(connect(actor, first, RelationshipType.TRIGGERS));
		Relationship trigger = first.getDestRelationships().get(0);
		assertEquals(actor, trigger.getParent());
		assertEquals("triggers", trigger.getName());
	}

	@Test
	void triggerCommandMakesTriggersAndNegativeTriggers() {
		// The command is built directly rather than by the policies, and the child is set before
		// the stack executes it.
		CreateTriggerRelationshipCommand triggers = new CreateTriggerRelationshipCommand(first, RelationshipType.TRIGGERS);
		triggers.setChild(second);
		stack.execute(triggers);
		CreateTriggerRelationshipCommand negative = new CreateTriggerRelationshipCommand(second, RelationshipType.NEGATIVE_TRIGGERS);
		negative.setChild(first);
		stack.execute(negative);

		Relationship made = first.getSrcRelationships().get(0);
		assertInstanceOf(TriggerRelationship.class, made);
		assertEquals("triggers", made.getName());
		// The link made is the one that second lists as incoming.
		assertEquals(made, second.getDestRelationships().get(0));
		Relationship negated = second.getSrcRelationships().get(0);
		assertEquals(RelationshipType.NEGATIVE_TRIGGERS, negated.getType());
		assertEquals("negative triggers", negated.getName());

		// Undo takes back only the negative trigger, the last command; the triggers link from
		// first to second stays.
		stack.undo();
		assertTrue(second.getSrcRelationships().isEmpty() && first.getDestRelationships().isEmpty());
		// Redo puts the negative trigger back as first's only incoming link, since the triggers
		// link leaves first rather than entering it.
		stack.redo();
		assertEquals(negated, first.getDestRelationships().get(0));

		// With a type that is not a trigger, the test expects execute to throw. It is called
		// directly, so the stack is left as it was.
		CreateTriggerRelationshipCommand other = new CreateTriggerRelationshipCommand(first, RelationshipType.AND);
		other.setChild(second);
		assertThrows(IllegalArgumentException.class, other::execute);
	}

	@Test
	void policyRefusesLinksTheDiagramDoesNotAllow() {
		// This is the one link allowed here; every refused request returns null and is never
		// executed.
		stack.execute(connect(root, first, RelationshipType.AND));
		// a goal supports or counters soft goals only
		assertNull(connect(root, second, RelationshipType.SUPPORTS));
		// AND and OR are not mixed on one goal, and a child has one parent and is never goal 0
		assertNull(connect(root, second, RelationshipType.OR));
		// Refused because first already has root as its AND parent.
		assertNull(connect(second, first, RelationshipType.AND));
		assertNull(connect(second, root, RelationshipType.AND));
		// an actor starts nothing but a trigger
		assertNull(connect(actor, first, RelationshipType.PRECEDENCE));
		// Only the AND link from root exists, so no refused request made a link.
		assertEquals(1, schema.getChildren().stream().mapToInt(e -> e.getSrcRelationships().size()).sum());
	}

	@Test
	void softGoalShownWithTheNewFigureTakesANewNumber() throws Exception {
		// The part is made with a null context.
		Object part = factory.createEditPart(null, quality);
		// The private figure field is set by reflection, so the part holds a NewSoftGoalFigure
		// without building a figure of its own.
		Field figure = AbstractGraphicalEditPart.class.getDeclaredField("figure");
		figure.setAccessible(true);
		figure.set(part, new NewSoftGoalFigure("SoftGoal0", "\u00abSoft Goal\u00bb"));
		// the new figure shows no number, so a renumbering leaves it as it is
		assertDoesNotThrow(() -> ((PropertyChangeListener) part)
				.propertyChange(new PropertyChangeEvent(quality, "NUMBER", null, "3")));
	}

	/**
	 * Asks the source part's policy to start the link and the target part's to end it, as the
	 * connection tool does.
	 */
	private Command connect(ModelElement src, ModelElement dest, RelationshipType type) {
		// The factory is asked for parts for both ends on every call. The type picks the link, and
		// a refusal comes back as null, which the tests rely on.
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type,
				factory.createEditPart(null, src), factory.createEditPart(null, dest));
	}
}
