package edu.ellavo.cis.agenttool.plandiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.State;

import org.eclipse.gef.commands.Command;

public class CreateActionCommand extends Command {
	/*
	 * The action to be added to the state
	 */
	private final Action action;

	/*
	 * The state that will hold the new action
	 */
	private final State state;

	/**
	 * Undo removes this exact action instance from the state.
	 */
	public CreateActionCommand(State s, Action a) {
		state = s;
		action = a;
	}

	@Override
	public void execute() {
		state.addAction(action);
	}

	@Override
	public void undo() {
		state.removeAction(action);
	}
}
