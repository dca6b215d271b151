package edu.ellavo.cis.agenttool.domaindiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;

import org.eclipse.gef.commands.Command;

/**
 * Command that will create an attribute for a {@link DomainModelElement}
 * 
 * 
 */
public class CreateAttributeCommand extends Command {
	private final Attribute attribute;
	private final DomainModelElement element;

	/**
	 * Creates a command that attaches the attribute a to the element o.
	 * 
	 * @param o
	 *            The {@link DomainModelElement} to which the attribute needs to be attached
	 * @param a
	 *            The attribute to be attached to o
	 */
	public CreateAttributeCommand(DomainModelElement o, Attribute a) {
		super();
		element = o;
		attribute = a;
	}

	@Override
	public void execute() {
		// Undo removes this same attribute instance, so the command must keep the object it added.
		element.addAttribute(this.attribute);
	}

	@Override
	public void undo() {
		// If the element held an equal attribute before execute, removal may affect that one
		// instead.
		element.removeAttribute(this.attribute);
	}

}
