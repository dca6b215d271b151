/*
 * Attaches a Connector to an Operation as an undoable step; execute adds the given connector and
 * undo removes that same instance again.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.service.Connector;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import org.eclipse.gef.commands.Command;

public class CreateConnectorCommand extends Command {

	private final Operation element;
	private final Connector connector;

	
	public CreateConnectorCommand(Operation element, Connector connector) {
		this.element = element;
		this.connector = connector;
	}

	
	@Override
	public void execute() {
		element.addConnector(connector);
	}

	
	public void undo() {
		element.removeConnector(connector);
	}

}
