package edu.ellavo.cis.agenttool.plandiagram.command;

import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.State;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class SetActionsCommand extends Command {
	/*
	 * The new actions list for the state
	 */
	private final List<Action> newActions;

	/*
	 * The old actions list for the state
	 */
	private final List<Action> oldActions;

	/*
	 * The state with the changing action list
	 */
	private final State state;

	/**
	 * The old list is read at construction; undo hands that same reference back to the state.
	 */
	public SetActionsCommand(State s, List<Action> actions) {
		state = s;
		oldActions = s.getActions();
		newActions = actions;
	}

	@Override
	public void execute() {
		state.setActions(newActions);
	}

	@Override
	public void undo() {
		state.setActions(oldActions);
	}
}
