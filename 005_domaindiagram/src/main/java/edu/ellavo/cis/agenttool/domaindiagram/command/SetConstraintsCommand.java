package edu.ellavo.cis.agenttool.domaindiagram.command;

import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command that will set the constraints for a DomainModelElement
 * 
 * 
 */
public class SetConstraintsCommand extends Command {

	private final DomainModelElement element;
	private final List<String> newConstraints;
	private final List<String> oldConstraints;

	/**
	 * Creates a new DomainModelElement SetConstraintsCommand
	 * 
	 * @param element
	 *            The element that will have it's constraints set
	 * @param constraints
	 *            The string list of constraints
	 */
	public SetConstraintsCommand(DomainModelElement element, List<String> constraints) {
		this.element = element;
		// Holds the list the element returned at construction; in-place edits to that list would
		// also change what undo restores.
		this.oldConstraints = element.getConstraints();
		this.newConstraints = constraints;
	}

	@Override
	public void execute() {
		// Replaces all constraints at once; an empty list clears them.
		this.element.setConstraints(this.newConstraints);
	}

	@Override
	public void undo() {
		this.element.setConstraints(this.oldConstraints);
	}

}
