/*
 * Checks that capability diagrams accept and refuse relationships as the editor would, and that
 * the action properties view deletes the right method. Each test starts from a schema holding two
 * capabilities, an action and a plan, all added through creation commands on a private command
 * stack. A relationship is made by asking the diagram's edit parts and their creation policy for a
 * command and executing it on that stack. Links are counted as the source relationships of the
 * schema's children.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.create.CreateActionCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.create.CreatePlanCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.editor.ActionPropertiesView;
import edu.ellavo.cis.agenttool.capabilitydiagram.part.factory.DiagramEditPartFactory;
import edu.ellavo.cis.agenttool.capabilitydiagram.policy.RelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.core.command.create.CreateCapabilityCommand;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/**
 * Capability diagrams built as the editor builds them: elements through the creation commands,
 * relationships through the edit parts of the diagram's factory and their creation policy.
 */
class CapabilityDiagramTest {

	/**
	 * JUnit Jupiter makes a new instance for each test by default, so every test gets its own
	 * stack, schema and four elements.
	 */
	private final DiagramEditPartFactory factory = new DiagramEditPartFactory();
	private final CommandStack stack = new CommandStack();
	private final Schema schema = new Schema("CapabilityDiagram", Schema.DiagramType.CAPABILITY);
	private final Capability capability = new Capability();
	private final Capability part = new Capability();
	private final CapabilityAction action = new CapabilityAction();
	private final Plan plan = new Plan();

	/**
	 * The elements enter the schema through the creation commands, as the palette tools add them;
	 * each rectangle gives an element's place and size.
	 */
	CapabilityDiagramTest() {
		stack.execute(new CreateCapabilityCommand(capability, new Rectangle(10, 10, 80, 40), schema));
		stack.execute(new CreateCapabilityCommand(part, new Rectangle(200, 10, 80, 40), schema));
		stack.execute(new CreateActionCommand(action, new Rectangle(10, 100, 80, 40), schema));
		stack.execute(new CreatePlanCommand(plan, new Rectangle(200, 100, 80, 40), schema));
	}

	@Test
	void policyMakesTheLinksTheDiagramAllows() {
		Capability whole = new Capability();
		Plan general = new Plan();
		stack.execute(new CreateCapabilityCommand(whole, new Rectangle(400, 10, 80, 40), schema));
		stack.execute(new CreatePlanCommand(general, new Rectangle(400, 100, 80, 40), schema));
		// There is one command for each allowed pairing; a refused link would give a null command,
		// and the total below would fall short of five.
		stack.execute(connect(capability, part, RelationshipType.AGGREGATE));
		stack.execute(connect(whole, part, RelationshipType.COMPOSITE));
		stack.execute(connect(capability, action, RelationshipType.PERFORMS));
		stack.execute(connect(part, plan, RelationshipType.PERFORMS));
		stack.execute(connect(general, plan, RelationshipType.INHERITS));
		// Each link is counted at its source, so the sum over the schema's children equals the
		// number of links made.
		assertEquals(5, schema.getChildren().stream().mapToInt(e -> e.getSrcRelationships().size()).sum());
	}

	@Test
	void policyRefusesLinksTheDiagramDoesNotAllow() {
		// only capabilities aggregate, compose and perform, and only capabilities are aggregated
		assertNull(connect(plan, action, RelationshipType.PERFORMS));
		assertNull(connect(action, capability, RelationshipType.AGGREGATE));
		assertNull(connect(capability, plan, RelationshipType.COMPOSITE));
		// a capability performs actions and plans, not capabilities; inheritance keeps one kind
		assertNull(connect(capability, part, RelationshipType.PERFORMS));
		assertNull(connect(plan, action, RelationshipType.INHERITS));
		// None of the refused commands was executed, so no element has a source relationship.
		assertEquals(0, schema.getChildren().stream().mapToInt(e -> e.getSrcRelationships().size()).sum());
	}

	@Test
	void deletingTheFirstOfTwoLikeMethodsKeepsTheSecond() throws Exception {
		// The two methods share name, collection and type; only the parameter added to the second
		// tells them apart.
		Method first = new Method(action, "Method0", "Collection", "Type");
		Method second = new Method(action, "Method0", "Collection", "Type");
		second.addParameter(new Parameter("order", "Collection", "Type"));
		action.addMethod(first);
		action.addMethod(second);
		Shell shell = new Shell(Display.getDefault());
		// The override makes the view run its commands on the test's stack instead of the active
		// editor's, so the deletion reaches this action.
		ActionPropertiesView view = new ActionPropertiesView() {
			@Override
			protected CommandStack getCommandStack() {
				return stack;
			}
		};
		// Builds the widgets on a plain shell and then fills them from the action, so row 0 of the
		// methods table shows the first method added.
		view.createPartControl(shell);
		view.populateFields(action);
		((Table) field(view, "methodsTable")).getItem(0).setChecked(true);
		((Button) field(view, "deleteMethodButton")).notifyListeners(SWT.Selection, new Event());
		// Only the second method, the one with the parameter, may remain, which shows that the
		// checked row was deleted and not its look-alike.
		assertEquals(List.of(second), action.getMethods());
		// Disposing the shell frees the view's widgets that were built on it.
		shell.dispose();
	}

	private static Object field(ActionPropertiesView view, String name) throws Exception {
		// Looks the field up on ActionPropertiesView itself, because the anonymous subclass
		// declares no fields; setAccessible lets a private widget be read.
		Field field = ActionPropertiesView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(view);
	}

	/**
	 * Asks the source part's policy to start the link and the target part's to end it, as the
	 * connection tool does.
	 */
	private Command connect(ModelElement src, ModelElement dest, RelationshipType type) {
		// Each end gets a fresh edit part from the factory with no context. The result is the
		// command to execute, or null when the policy refuses the pairing.
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type,
				factory.createEditPart(null, src), factory.createEditPart(null, dest));
	}
}
