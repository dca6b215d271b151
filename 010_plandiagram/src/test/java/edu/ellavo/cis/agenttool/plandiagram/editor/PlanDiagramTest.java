package edu.ellavo.cis.agenttool.plandiagram.editor;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.EndState;
import edu.ellavo.cis.agenttool.core.model.plan.Function;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.StartState;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.plandiagram.command.ChangeGuardCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.SetSendParametersCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateActionCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateEndCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateSendParameterCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateStartCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateStateCommand;
import edu.ellavo.cis.agenttool.plandiagram.part.EndPart;
import edu.ellavo.cis.agenttool.plandiagram.part.PlanModelElementPart;
import edu.ellavo.cis.agenttool.plandiagram.part.StartPart;
import edu.ellavo.cis.agenttool.plandiagram.part.StatePart;
import edu.ellavo.cis.agenttool.plandiagram.policy.RelationshipCreateEditPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * A plan diagram built with the palette's factories, the transition policy and the commands the
 * properties views issue.
 */
class PlanDiagramTest {

	private final CommandStack stack = new CommandStack();

	private final Schema schema = new Schema("Plan", DiagramType.PLAN);

	private static PlanModelElementPart part(PlanModelElementPart part, ModelElement model) {
		part.setModel(model);
		return part;
	}

	/** The command the transition tool gets when dragged from source to target, or null when refused. */
	private static Command transition(PlanModelElementPart source, PlanModelElementPart target) {
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, RelationshipType.TRANSITION, source, target);
	}

	/** A new element made by the factory the palette gives for its class. */
	private static <E extends ModelElement> E create(Class<E> type) {
		return type.cast(new SimpleFactory(type).getNewObject());
	}

	private StartState start() {
		StartState start = create(StartState.class);
		stack.execute(new CreateStartCommand(start, new Rectangle(10, 10, 25, 25), schema));
		return start;
	}

	private State state() {
		State state = create(State.class);
		stack.execute(new CreateStateCommand(state, new Rectangle(80, 10, 120, 60), schema));
		return state;
	}

	private EndState end() {
		EndState end = create(EndState.class);
		stack.execute(new CreateEndCommand(end, new Rectangle(250, 10, 35, 35), schema));
		return end;
	}

	/** A transition with a send message, as the transition view makes it when its box is ticked. */
	private Transition sendingTransition(State state, EndState end) {
		stack.execute(transition(part(new StatePart(), state), part(new EndPart(), end)));
		Transition t = (Transition) state.getSrcRelationships().get(0);
		t.setSendMsg(new Message(new Function(), "", "send"));
		return t;
	}

	@Test
	void commandsUndo() {
		State state = state();
		Transition t = sendingTransition(state, end());
		t.getSendMsg().getPerformative().setName("inform");
		stack.execute(new CreateActionCommand(state, new Action(state, "sell", "sold")));
		stack.execute(new CreateSendParameterCommand(t, new Parameter("item", "Item")));
		List<Parameter> before = t.getSendMsg().getPerformative().getParameters();
		stack.execute(new SetSendParametersCommand(t, Collections.<Parameter>emptyList()));
		stack.execute(new ChangeGuardCommand(t, "ready"));

		stack.undo();
		assertEquals("", t.getGuard());
		stack.undo();
		assertEquals(before, t.getSendMsg().getPerformative().getParameters());
		assertEquals("inform", t.getSendMsg().getPerformative().getName());
		stack.undo();
		assertTrue(t.getSendMsg().getPerformative().getParameters().isEmpty());
		stack.undo();
		assertTrue(state.getActions().isEmpty());
		stack.undo();
		assertTrue(state.getSrcRelationships().isEmpty());
		stack.redo();
		assertEquals(1, state.getSrcRelationships().size());
	}

	@Test
	void deletingActionsKeepsSameNamedOnes() {
		State state = state();
		Action first = new Action(state, "sell", "sold");
		Action second = new Action(state, "sell", "sold");
		state.setActions(new ArrayList<Action>(List.of(first, second)));
		Shell shell = new Shell(Display.getDefault());
		StatePropertiesView view = new StatePropertiesView() {
			@Override
			protected CommandStack getCommandStack() {
				return stack;
			}
		};
		view.createPartControl(shell);
		view.populateFields(state);
		// what the delete button does once the checked rows are gone
		view.updateActions();
		assertEquals(List.of(first, second), state.getActions());
		shell.dispose();
	}

	@Test
	void transitionRefusals() {
		StartState start = start();
		StartState other = start();
		State state = state();
		EndState end = end();
		assertNull(transition(part(new EndPart(), end), part(new StatePart(), state)));
		assertNull(transition(part(new StartPart(), start), part(new StartPart(), other)));

		stack.execute(transition(part(new StartPart(), start), part(new StatePart(), state)));
		assertFalse(transition(part(new StartPart(), start), part(new EndPart(), end)).canExecute());
	}

	@Test
	void transitionViewLoadsAndClears() {
		// Loading a transition fills the fields without pushing commands: outside a workbench a
		// pushed command fails, and in the editor it marked the diagram dirty on selection.
		Transition t = sendingTransition(state(), end());
		t.setGuard("ready");
		Shell shell = new Shell(Display.getDefault());
		TransitionPropertiesView view = new TransitionPropertiesView();
		view.createPartControl(shell);
		assertDoesNotThrow(() -> view.populateFields(t));
		assertEquals("ready", view.guardText.getText());
		// The transition parts keep the view after the user closes it and clear it when a
		// transition is deselected; a failure there left the diagram's selection stuck.
		view.dispose();
		assertDoesNotThrow(() -> view.populateFields(null));
		shell.dispose();
	}

	@Test
	void untickingMessagesRemovesThem() {
		// Unticking cleared the performative and agent texts after the message was removed, and
		// their listeners built commands on the missing message.
		Transition t = sendingTransition(state(), end());
		t.setRecvMsg(new Message(new Function(), "", "recv"));
		t.getSendMsg().getPerformative().setName("inform");
		t.getRecvMsg().setAgents("buyer");
		Shell shell = new Shell(Display.getDefault());
		TransitionPropertiesView view = new TransitionPropertiesView() {
			@Override
			protected CommandStack getCommandStack() {
				return stack;
			}
		};
		view.createPartControl(shell);
		view.populateFields(t);
		view.sendButton.setSelection(false);
		view.sendButton.notifyListeners(SWT.Selection, new Event());
		view.recvButton.setSelection(false);
		view.recvButton.notifyListeners(SWT.Selection, new Event());
		assertNull(t.getSendMsg());
		assertNull(t.getRecvMsg());
		assertEquals("", view.sendPerfText.getText() + view.recvAgentText.getText());
		// unticking is a command of the editor, so undo brings the message back
		stack.undo();
		assertEquals("buyer", t.getRecvMsg().getAgents());
		shell.dispose();
	}
}
