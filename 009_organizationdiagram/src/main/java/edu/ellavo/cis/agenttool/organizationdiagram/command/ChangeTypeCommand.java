package edu.ellavo.cis.agenttool.organizationdiagram.command;

import edu.ellavo.cis.agenttool.core.model.capability.Method;

import org.eclipse.gef.commands.Command;

/**
 * Undoable change of a method's type; the previous type is captured when the command is built.
 */
public class ChangeTypeCommand extends Command {

	private final Method method;
	private final String newType;
	private final String oldType;

	/**
	 * Creates a new <code>ChangeTypeCommand</code>
	 * 
	 * @param obj
	 *            The method whose type changes
	 * @param newType
	 */
	public ChangeTypeCommand(final Method obj, final String newType) {
		this.method = obj;
		// Read at construction, so undo restores the type as it was then, even if it changed
		// before execute ran.
		this.oldType = obj.getType();
		this.newType = newType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		method.setType(newType);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		method.setType(oldType);
	}
}
