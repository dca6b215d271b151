package edu.ellavo.cis.agenttool.domaindiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;

import org.eclipse.gef.commands.Command;

/**
 * Command that will add a constraint to a {@link DomainModelElement}.
 * 
 * 
 */
public class CreateConstraintCommand extends Command {
	private final String constraint;
	private final DomainModelElement element;

	/**
	 * Creates a command that attaches the constraint to the element o.
	 * 
	 * @param o
	 *            The {@link DomainModelElement} to which the constraint needs to be attached
	 * @param constraint
	 *            The Constraint to be attatched to the DomainModelElement
	 */
	public CreateConstraintCommand(DomainModelElement o, String constraint) {
		super();
		element = o;
		this.constraint = constraint;
	}

	@Override
	public void execute() {
		// Constraints are plain strings, so undo removes by value; a duplicate constraint added
		// earlier could be the one removed.
		element.addConstraint(this.constraint);
	}

	@Override
	public void undo() {
		// Reverses execute by removing the same string.
		element.removeConstraint(this.constraint);
	}

}
