package edu.ellavo.cis.agenttool.agentdiagram.command;

import edu.ellavo.cis.agenttool.core.model.capability.Method;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the type of a method.
 * 
 */
public class ChangeTypeCommand extends Command {

	/** The method. */
	private final Method method;

	/** The old type. */
	private final String oldType;

	/** The new type. */
	private final String newType;


	/**
	 * Instantiates a new change type command.
	 * 
	 * @param method
	 *            the method
	 * @param newType
	 *            the new type
	 */
	public ChangeTypeCommand(Method method, String newType) {
		this.method = method;
		// The old type is captured at construction, so a change made between construction and
		// execute is overwritten by undo.
		this.oldType = method.getType();
		this.newType = newType;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() {
		method.setType(newType);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() {
		method.setType(oldType);
	}

}
