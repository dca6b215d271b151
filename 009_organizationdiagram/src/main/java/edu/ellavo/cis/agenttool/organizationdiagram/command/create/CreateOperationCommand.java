/*
 * Adds an Operation to a Service as an undoable step: execute calls addOperation and undo calls
 * removeOperation with the same instance.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import org.eclipse.gef.commands.Command;

public class CreateOperationCommand extends Command {

	private final Service element;
	private final Operation operation;

	
	public CreateOperationCommand(Service element, Operation operation) {
		this.element = element;
		this.operation = operation;
	}

	
	@Override
	public void execute() {
		element.addOperation(operation);
	}

	
	public void undo() {
		element.removeOperation(operation);
	}

}
