package edu.ellavo.cis.agenttool.vgm.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.core.command.ChangeDefinitionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangePreferenceCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateActorCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateGoalCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateParameterCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateSoftGoalCommand;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.agenttool.goaldiagram.part.SoftGoalPart;
import edu.ellavo.cis.agenttool.vgm.part.ActorPart;
import edu.ellavo.cis.agenttool.vgm.part.GoalPart;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.SimpleFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A VGM diagram built with the palette's factories, the relationship policy and the commands the
 * goal view issues.
 */
class VgmDiagramTest {

	@TempDir
	Path dir;

	private final CommandStack stack = new CommandStack();

	private final Schema schema = new Schema("VGM", DiagramType.VGM);

	private static EditPart part(AbstractGraphicalEditPart part, ModelElement model) {
		part.setModel(model);
		return part;
	}

	/** The command a relationship tool gets when dragged from source to target, or null when refused. */
	private static Command connect(RelationshipType type, EditPart source, EditPart target) {
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type, source, target);
	}

	private static EditPart goal(Goal goal) {
		return part(new GoalPart(), goal);
	}

	private Goal newGoal(int x) {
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
	void vgmSavedAndReadBack() throws Exception {
		Goal value = newGoal(10);
		Goal quality = newGoal(150);
		Goal part = newGoal(300);
		Goal next = newGoal(450);
		SoftGoal soft = newSoftGoal();
		Actor actor = (Actor) new SimpleFactory(Actor.class).getNewObject();
		stack.execute(new CreateActorCommand(actor, new Rectangle(600, 10, 80, 60), schema));
		stack.execute(connect(RelationshipType.VALUE, goal(value), goal(quality)));
		stack.execute(connect(RelationshipType.AND, goal(quality), goal(part)));
		stack.execute(connect(RelationshipType.PRECEDENCE, goal(part), goal(next)));
		stack.execute(connect(RelationshipType.TRIGGERS, goal(part), goal(next)));
		stack.execute(connect(RelationshipType.NEGATIVE_TRIGGERS, goal(next), goal(part)));
		stack.execute(connect(RelationshipType.SUPPORTS, goal(next), part(new SoftGoalPart(), soft)));
		stack.execute(connect(RelationshipType.DEPENDS, goal(next), goal(quality)));
		stack.execute(new ChangeDefinitionCommand(part, "part(x)"));
		stack.execute(new ChangePreferenceCommand(part, "0.7"));
		stack.execute(new CreateParameterCommand(part, new Parameter("x", "Set", "Item")));

		String xml = schema.writeXML();
		Path file = dir.resolve("VGM.vgm");
		Files.writeString(file, xml);
		Schema read = new XMLParser(file.toUri().toString()).getSchema(DiagramType.VGM);
		assertEquals(xml, read.writeXML());
		int links = 0;
		for (ModelElement element : read.getChildren()) {
			links += element.getSrcRelationships().size();
		}
		assertEquals(7, links);
		assertEquals(TriggerRelationship.class, read.getChildren().get(2).getSrcRelationships().get(1).getClass());
	}

	@Test
	void policyRefuses() {
		Goal value = newGoal(10);
		Goal quality = newGoal(150);
		Goal part = newGoal(300);
		Goal other = newGoal(450);
		SoftGoal soft = newSoftGoal();
		Actor actor = (Actor) new SimpleFactory(Actor.class).getNewObject();
		stack.execute(new CreateActorCommand(actor, new Rectangle(600, 10, 80, 60), schema));
		stack.execute(connect(RelationshipType.VALUE, goal(value), goal(quality)));
		stack.execute(connect(RelationshipType.AND, goal(quality), goal(part)));

		// the value goal starts no refinement, and only it starts a value link
		assertNull(connect(RelationshipType.AND, goal(value), goal(other)));
		assertNull(connect(RelationshipType.VALUE, goal(quality), goal(other)));
		// a goal refines one way only, into goals that have no parent yet
		assertNull(connect(RelationshipType.OR, goal(quality), goal(other)));
		assertNull(connect(RelationshipType.AND, goal(other), goal(part)));
		// supports reach soft goals only, and soft goals support nothing
		assertNull(connect(RelationshipType.SUPPORTS, goal(other), goal(part)));
		assertNull(connect(RelationshipType.SUPPORTS, part(new SoftGoalPart(), soft), part(new SoftGoalPart(), soft)));
		// an actor starts no relationship
		assertNull(connect(RelationshipType.TRIGGERS, part(new ActorPart(), actor), goal(other)));
	}
}
