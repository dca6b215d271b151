package edu.ellavo.cis.agenttool.organizationdiagram.command;

import edu.ellavo.cis.agenttool.core.model.service.Condition;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import org.eclipse.gef.commands.Command;

/**
 * Undoable replacement of an operation's condition, remembering the condition it had when the
 * command was built.
 */
public class SetConditionsCommand extends Command {
	private final Operation element;
	private final Condition newCondition;
	private final Condition oldCondition;

	/**
	 * Creates a new condition assignment command.
	 * 
	 * @param element
	 *            the operation whose condition changes
	 * @param newCondition
	 *            the condition to assign
	 */
	public SetConditionsCommand(final Operation element,
			final Condition newCondition) {
		this.element = element;
		// Captured now rather than in execute, so undo returns to the condition present at
		// construction time.
		this.oldCondition = element.getCondition();
		this.newCondition = newCondition;
	}

	@Override
	public void execute() {
		element.setCondition(newCondition);
	}

	@Override
	public void undo() {
		element.setCondition(oldCondition);
	}

}
