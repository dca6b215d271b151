package edu.ellavo.cis.agenttool.plandiagram.command;

import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import org.eclipse.gef.commands.Command;

/**
 * The old guard is read when the command is built, so undo restores that value, not whatever was
 * set later.
 */
public class ChangeGuardCommand extends Command {
	/*
	 * The new guard text to set on the transition
	 */
	private final String newGuard;

	/*
	 * The old guard on the transition
	 */
	private final String oldGuard;

	/*
	 * The transition with the changing guard
	 */
	private final Transition transition;

	public ChangeGuardCommand(Transition trans, String guard) {
		transition = trans;
		newGuard = guard;
		oldGuard = transition.getGuard();
	}

	@Override
	public void execute() {
		transition.setGuard(newGuard);
	}

	@Override
	public void undo() {
		transition.setGuard(oldGuard);
	}
}
