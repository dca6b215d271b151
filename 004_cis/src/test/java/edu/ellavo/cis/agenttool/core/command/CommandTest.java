/*
 * Runs goal-editor model commands and checks the schema and relationship lists after each one,
 * then after undoing them. Commands go through a CommandStack, so one undo reverts the most recent
 * command. The clipboard tests create a display before GEF's clipboard is used, and the paste test
 * builds a fake editor whose only answer is that stack.
 */
package edu.ellavo.cis.agenttool.core.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.agenttool.core.action.PasteAction;
import edu.ellavo.cis.agenttool.core.command.create.CreateGoalCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;

import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.jupiter.api.Test;

/**
 * The editors' model commands run through a GEF command stack, as a diagram editor runs them.
 */
class CommandTest {

	@Test
	void createChangeAndDeleteAreUndone() {
		Schema schema = new Schema("goals", Schema.DiagramType.GOAL);
		CommandStack stack = new CommandStack();
		Goal root = new Goal();
		Goal child = new Goal();
		stack.execute(new CreateGoalCommand(root, new Rectangle(0, 0, 50, 30), schema));
		stack.execute(new CreateGoalCommand(child, new Rectangle(90, 0, 50, 30), schema));
		CreateRelationshipCommand and = new CreateRelationshipCommand(root, Relationship.RelationshipType.AND);
		and.setChild(child);
		stack.execute(and);
		stack.execute(new ChangeNameCommand(child, "Pay"));
		assertEquals(List.of(root, child), schema.getChildren());
		assertSame(child, root.getSrcRelationships().get(0).getChild());

		// Deleting the child also takes the AND relationship off the root.
		stack.execute(new DeleteElementCommand(child));
		assertEquals(List.of(root), schema.getChildren());
		assertTrue(root.getSrcRelationships().isEmpty());

		// Undos run in reverse, the delete first, which brings back the child and the same
		// relationship object on both ends.
		stack.undo();
		assertEquals(List.of(root, child), schema.getChildren());
		assertSame(root.getSrcRelationships().get(0), child.getDestRelationships().get(0));
		// Undoing the rename restores the name the child had before it.
		stack.undo();
		assertEquals("Goal1", child.getName());
		stack.undo();
		assertTrue(root.getSrcRelationships().isEmpty() && child.getDestRelationships().isEmpty());
		// The last two undos remove the goals in reverse order of creation, leaving the schema
		// empty.
		stack.undo();
		stack.undo();
		assertTrue(schema.getChildren().isEmpty());
	}

	/**
	 * GEF's clipboard is the workbench display's, so this one runs with a display (xvfb-run).
	 */
	@Test
	void cutAndCopyFillTheClipboardAndPasteTakesIt() {
		// Creates the display before the clipboard is touched.
		Display.getDefault();
		Schema schema = new Schema("goals", Schema.DiagramType.GOAL);
		Goal goal = new Goal();
		new CreateGoalCommand(goal, new Rectangle(0, 0, 50, 30), schema).execute();
		List<Goal> selection = List.of(goal);

		new CutCommand(selection).execute();
		// The clipboard holds the selection list itself, not a copy.
		assertSame(selection, Clipboard.getDefault().getContents());
		// Cutting leaves the model as it was.
		assertEquals(List.of(goal), schema.getChildren());
		new CopyCommand(List.of()).execute();
		assertEquals(List.of(), Clipboard.getDefault().getContents());

		// A paste built from a value that is not a list can still execute, and the test expects
		// the schema to keep only its one goal afterward.
		PasteCommand paste = new PasteCommand("not a list");
		assertTrue(paste.canExecute());
		paste.execute();
		assertEquals(List.of(goal), schema.getChildren());
	}

	/**
	 * The paste action in an editor whose command stack is the given one, with a goal of the
	 * schema selected and copied.
	 */
	@Test
	void pastedGoalsAreUndone() {
		Display.getDefault();
		Schema schema = new Schema("goals", Schema.DiagramType.GOAL);
		Goal goal = new Goal();
		new CreateGoalCommand(goal, new Rectangle(0, 0, 50, 30), schema).execute();
		AbstractModelElementPart copied = new AbstractModelElementPart() {
			protected IFigure createFigure() { return null; }
			protected void createEditPolicies() { }
		};
		copied.setModel(goal);
		// The selected part is a plain graphical part with the same goal as its model, used only
		// as the action's selection.
		AbstractGraphicalEditPart selected = new AbstractGraphicalEditPart() {
			protected IFigure createFigure() { return null; }
			protected void createEditPolicies() { }
		};
		selected.setModel(goal);
		CommandStack stack = new CommandStack();
		// The proxy answers getAdapter(CommandStack.class) with the stack and every other call
		// with null. The && tests the method name first, so args is read only for getAdapter.
		IWorkbenchPart editor = (IWorkbenchPart) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPart.class },
				(proxy, method, args) -> method.getName().equals("getAdapter") && args[0] == CommandStack.class ? stack : null);
		PasteAction paste = new PasteAction(editor) {
			// init only sets the workbench's images
			protected void init() { }
			{ setSelection(new StructuredSelection(selected)); }
		};

		new CopyCommand(List.of(copied)).execute();
		// Running the action pastes the copied goal through the editor's stack, adding a second
		// child.
		paste.run();
		assertEquals(2, schema.getChildren().size());
		// One undo removes the pasted goal, so the paste ran as a single command on that stack.
		stack.undo();
		assertEquals(List.of(goal), schema.getChildren());
	}
}
