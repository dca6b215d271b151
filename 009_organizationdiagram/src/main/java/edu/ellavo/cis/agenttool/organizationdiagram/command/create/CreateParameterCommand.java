/*
 * Attaches a Parameter to an Operation as an undoable step; execute adds the given parameter and
 * undo removes that same instance from the operation.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import org.eclipse.gef.commands.Command;

public class CreateParameterCommand extends Command {

	private final Operation element;
	private final Parameter parameter;

	
	public CreateParameterCommand(Operation element, Parameter parameter) {
		this.element = element;
		this.parameter = parameter;
	}

	
	@Override
	public void execute() {
		element.addParameter(parameter);
	}

	
	public void undo() {
		element.removeParameter(parameter);
	}

}
