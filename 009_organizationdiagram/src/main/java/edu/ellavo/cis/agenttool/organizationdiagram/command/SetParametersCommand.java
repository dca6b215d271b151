/*
 * An undoable GEF command that replaces an operation's parameter list. The constructor records the
 * current list before anything changes, execute installs the new list, and undo reinstalls the
 * recorded one.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.command;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class SetParametersCommand extends Command {

	private final Operation obj;
	private final List<Parameter> newParameters;
	private final List<Parameter> oldParameters;

	/**
	 * Creates a new <code>SetParametersCommand</code>
	 * 
	 * @param obj
	 * @param newParameters
	 */
	public SetParametersCommand(final Operation obj, final List<Parameter> newParameters) {
		this.obj = obj;
		// Only the returned reference is stored, so undo brings back that list object as it stands
		// at undo time.
		this.oldParameters = obj.getParameters();
		this.newParameters = newParameters;
	}

	@Override
	public void execute() {
		obj.setParameters(newParameters);
	}

	@Override
	public void undo() {
		obj.setParameters(oldParameters);
	}
}
