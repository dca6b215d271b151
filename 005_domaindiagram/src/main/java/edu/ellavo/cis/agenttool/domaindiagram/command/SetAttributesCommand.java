package edu.ellavo.cis.agenttool.domaindiagram.command;

import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command that will set the attributes for a DomainModelElement
 * 
 * 
 */
public class SetAttributesCommand extends Command {

	private final DomainModelElement element;
	private final List<Attribute> newAttributes;
	private final List<Attribute> oldAttributes;

	/**
	 * Creates a new DomainModelElement SetAttributesCommand
	 * 
	 * @param element
	 *            The element that will have it's attributes set
	 * @param a
	 *            The list of attributes to be set
	 */
	public SetAttributesCommand(DomainModelElement element, List<Attribute> a) {
		this.element = element;
		// Keeps the list reference returned by the element; if that list is later changed in
		// place, undo restores the changed contents.
		this.oldAttributes = element.getAttributes();
		this.newAttributes = a;
	}

	@Override
	public void execute() {
		// Replaces the whole attribute list instead of merging, so attributes absent from the new
		// list are dropped.
		this.element.setAttributes(this.newAttributes);
	}

	@Override
	public void undo() {
		this.element.setAttributes(this.oldAttributes);
	}

}
