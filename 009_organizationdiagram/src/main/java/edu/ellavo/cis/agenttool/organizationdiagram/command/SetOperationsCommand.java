/*
 * An undoable GEF command that replaces a service's list of operations. The constructor records
 * the list the service holds at creation time, execute installs the new list, and undo puts the
 * recorded one back.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.command;

import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class SetOperationsCommand extends Command {

	private final Service element;
	private final List<Operation> newOperations;
	private final List<Operation> oldOperations;

	/**
	 * Creates a new <code>SetOperationsCommand</code>
	 * 
	 * @param element
	 * @param newOperations
	 */
	public SetOperationsCommand(final Service element, final List<Operation> newOperations) {
		this.element = element;
		// Only the reference returned by getOperations is kept, so undo restores whatever contents
		// that list has at undo time.
		this.oldOperations = element.getOperations();
		this.newOperations = newOperations;
	}

	@Override
	public void execute() {
		element.setOperations(newOperations);
	}

	@Override
	public void undo() {
		element.setOperations(oldOperations);
	}
}
