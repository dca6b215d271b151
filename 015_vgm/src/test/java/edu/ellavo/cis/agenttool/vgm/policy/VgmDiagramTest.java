/*
 * Builds a VGM diagram on one command stack: goals, a soft goal and actors are added with creation
 * commands, and links are requested through ConnectionTool with the VGM
 * RelationshipCreateEditPolicy, where a null command means the policy refused. Each test starts
 * from the constructor's two links: a value link from value to quality, and an AND link from
 * quality to part. The tests then check how many links the schema holds, which class a trigger
 * link becomes, and which pairs the policy refuses.
 */
package edu.ellavo.cis.agenttool.vgm.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.core.command.create.CreateActorCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateGoalCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateSoftGoalCommand;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.goaldiagram.part.SoftGoalPart;
import edu.ellavo.cis.agenttool.vgm.part.ActorPart;
import edu.ellavo.cis.agenttool.vgm.part.GoalPart;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.SimpleFactory;
import org.junit.jupiter.api.Test;

/**
 * A VGM diagram built with the palette's factories, the relationship policy and the commands the
 * goal view issues.
 */
class VgmDiagramTest {

	/**
	 * Field initializers run in textual order, and the goal fields below execute commands on this
	 * stack and schema, so both must be declared first or newGoal would find them null.
	 */
	private final CommandStack stack = new CommandStack();

	private final Schema schema = new Schema("VGM", DiagramType.VGM);

	/**
	 * The goals sit 150 apart on x (10, 150, 300, 450) at y 10, each 120 by 60, so no two overlap.
	 */
	private final Goal value = newGoal(10);
	private final Goal quality = newGoal(150);
	private final Goal part = newGoal(300);
	private final Goal other = newGoal(450);
	private final SoftGoal soft = newSoftGoal();

	/** A value goal over a quality goal, which an AND refines into a part. */
	VgmDiagramTest() {
		// The goal and soft goal fields are initialized before this body runs, so these links join
		// goals already in the schema.
		stack.execute(connect(RelationshipType.VALUE, goal(value), goal(quality)));
		stack.execute(connect(RelationshipType.AND, goal(quality), goal(part)));
	}

	/**
	 * Each call sets the model on a new edit part, so no part is shared between a source and a
	 * target.
	 */
	private static EditPart part(AbstractGraphicalEditPart part, ModelElement model) {
		part.setModel(model);
		return part;
	}

	/** The command a relationship tool gets when dragged from source to target, or null when refused. */
	private static Command connect(RelationshipType type, EditPart source, EditPart target) {
		// The VGM policy's constructor is passed as a reference for ConnectionTool to create the
		// policy it asks.
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type, source, target);
	}

	private static EditPart goal(Goal goal) {
		return part(new GoalPart(), goal);
	}

	private Goal newGoal(int x) {
		// The goal is made through SimpleFactory, the same way a palette creation tool makes new
		// objects.
		Goal goal = (Goal) new SimpleFactory(Goal.class).getNewObject();
		stack.execute(new CreateGoalCommand(goal, new Rectangle(x, 10, 120, 60), schema));
		return goal;
	}

	private SoftGoal newSoftGoal() {
		SoftGoal soft = (SoftGoal) new SimpleFactory(SoftGoal.class).getNewObject();
		stack.execute(new CreateSoftGoalCommand(soft, new Rectangle(10, 200, 120, 60), schema));
		return soft;
	}

	@Test
	void policyMakesTheLinksTheDiagramAllows() {
		stack.execute(connect(RelationshipType.PRECEDENCE, goal(part), goal(other)));
		stack.execute(connect(RelationshipType.TRIGGERS, goal(part), goal(other)));
		stack.execute(connect(RelationshipType.NEGATIVE_TRIGGERS, goal(other), goal(part)));
		stack.execute(connect(RelationshipType.SUPPORTS, goal(other), part(new SoftGoalPart(), soft)));
		stack.execute(connect(RelationshipType.DEPENDS, goal(other), goal(quality)));
		// The constructor adds 2 links and this test adds 5, so the sum is 7; summing source
		// relationships counts each link once, at its source.
		assertEquals(7, schema.getChildren().stream().mapToInt(e -> e.getSrcRelationships().size()).sum());
		// Index 1 is the TRIGGERS link: part's first source link is the PRECEDENCE link above,
		// since in the constructor part was only the AND target.
		assertEquals(TriggerRelationship.class, part.getSrcRelationships().get(1).getClass());
	}

	@Test
	void anActorTriggersAGoal() {
		Actor actor = (Actor) new SimpleFactory(Actor.class).getNewObject();
		stack.execute(new CreateActorCommand(actor, new Rectangle(600, 10, 80, 60), schema));
		stack.execute(connect(RelationshipType.TRIGGERS, part(new ActorPart(), actor), goal(other)));
		// The actor has no other links, so its first source relationship is the trigger.
		assertEquals(TriggerRelationship.class, actor.getSrcRelationships().get(0).getClass());
	}

	@Test
	void policyRefuses() {
		// The actor is added to the schema so that the last check refuses a link from a real
		// actor.
		Actor actor = (Actor) new SimpleFactory(Actor.class).getNewObject();
		stack.execute(new CreateActorCommand(actor, new Rectangle(600, 10, 80, 60), schema));

		// the value goal starts no refinement, and only it starts a value link
		assertNull(connect(RelationshipType.AND, goal(value), goal(other)));
		assertNull(connect(RelationshipType.VALUE, goal(quality), goal(other)));
		// a goal refines one way only, into goals that have no parent yet
		assertNull(connect(RelationshipType.OR, goal(quality), goal(other)));
		// Here part already has quality as its AND parent from the constructor.
		assertNull(connect(RelationshipType.AND, goal(other), goal(part)));
		// supports reach soft goals only, and soft goals support nothing
		assertNull(connect(RelationshipType.SUPPORTS, goal(other), goal(part)));
		assertNull(connect(RelationshipType.SUPPORTS, part(new SoftGoalPart(), soft), part(new SoftGoalPart(), soft)));
		// an actor starts triggers only
		assertNull(connect(RelationshipType.PRECEDENCE, part(new ActorPart(), actor), goal(other)));
	}
}
