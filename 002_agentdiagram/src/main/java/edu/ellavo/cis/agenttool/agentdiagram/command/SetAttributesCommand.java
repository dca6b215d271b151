package edu.ellavo.cis.agenttool.agentdiagram.command;

import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command used to set the attributes associated with an element.
 * 
 */
public class SetAttributesCommand extends Command {

	/** Element whose attributes are to be changed. */
	private final DomainModelElement element;

	/** Attributes that this command (when executed) will set. */
	private final List<Attribute> newAttributes;

	/** Attributes (for this element) right now. */
	private final List<Attribute> oldAttributes;


	/**
	 * Instantiates a new sets the attributes command.
	 * 
	 * @param element
	 *            the element
	 * @param newAttributes
	 *            the new attributes
	 */
	public SetAttributesCommand(DomainModelElement element, List<Attribute> newAttributes) {
		this.element = element;
		// The old list is the one the element holds when the command is built; if the element
		// mutates that same list instead of replacing it, undo restores changed contents.
		this.oldAttributes = element.getAttributes();
		this.newAttributes = newAttributes;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() {
		// The given list is passed as is, so later changes to it by the caller also affect the
		// element.
		element.setAttributes(newAttributes);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() {
		// Undo restores the list captured at construction, discarding any change made after it.
		element.setAttributes(oldAttributes);
	}

}
