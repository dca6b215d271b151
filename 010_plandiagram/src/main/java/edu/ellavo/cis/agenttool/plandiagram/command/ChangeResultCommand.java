/*
 * Replaces an action's result text as an undoable editor command. The previous result is read at
 * construction so that undo can put it back after execute overwrites it.
 */
package edu.ellavo.cis.agenttool.plandiagram.command;

import edu.ellavo.cis.agenttool.core.model.plan.Action;

import org.eclipse.gef.commands.Command;

public class ChangeResultCommand extends Command {
	/*
	 * The action with the changing result
	 */
	private final Action action;

	/*
	 * The new result text
	 */
	private final String newResult;

	/*
	 * The old result
	 */
	private final String oldResult;

	public ChangeResultCommand(Action a, String result) {
		action = a;
		newResult = result;
		oldResult = a.getResult();
	}

	@Override
	public boolean canExecute() {
		// Rejects an edit that leaves the result unchanged or makes it empty, so "done" to "done"
		// or to "" cannot run.
		if (oldResult.equals(newResult) || newResult.length() < 1) {
			return false;
		}
		return true;
	}

	@Override
	public void execute() {
		action.setResult(newResult);
	}

	@Override
	public void undo() {
		action.setResult(oldResult);
	}
}
