package edu.ellavo.cis.agenttool.organizationdiagram.command;

import edu.ellavo.cis.agenttool.core.model.service.Connector;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import org.eclipse.gef.commands.Command;

/**
 * Undoable replacement of an operation's connectors, remembering the connectors it had when the
 * command was built.
 */
public class SetConnectorsCommand extends Command {
	private final Operation element;
	private final Connector newConnectors;
	private final Connector oldConnectors;

	/**
	 * Creates a new connector assignment command.
	 * 
	 * @param element
	 *            the operation whose connectors change
	 * @param newConnectors
	 *            the connectors to assign
	 */
	public SetConnectorsCommand(final Operation element,
			final Connector newConnectors) {
		this.element = element;
		// Captured now rather than in execute, so undo returns to the connectors present at
		// construction time.
		this.oldConnectors = element.getConnectors();
		this.newConnectors = newConnectors;
	}

	@Override
	public void execute() {
		element.setConnectors(newConnectors);
	}

	@Override
	public void undo() {
		element.setConnectors(oldConnectors);
	}

}
