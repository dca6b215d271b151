package edu.ellavo.cis.agenttool.domaindiagram.command;

import edu.ellavo.cis.agenttool.core.model.capability.Method;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the type of a method.
 * 
 * 
 */
public class ChangeTypeCommand extends Command {

	private final Method method;

	private final String newType;
	private final String oldType;

	/**
	 * @param m
	 *            The method whose type is changed
	 * @param t
	 *            The new type of the method
	 */
	public ChangeTypeCommand(Method m, String t) {
		super();
		this.method = m;
		// Captured at construction, so undo restores the type as it was when the command was
		// created.
		this.oldType = method.getType();
		this.newType = t;
	}

	@Override
	public void execute() {
		// Repeating execute after undo reapplies the same new type.
		method.setType(newType);
	}

	@Override
	public void undo() {
		method.setType(oldType);
	}

}
