package edu.ellavo.cis.agenttool.agentdiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;

import org.eclipse.gef.commands.Command;

/**
 * {@link Command} for adding an {@link Attribute} to a
 * {@link DomainModelElement}.
 */
public class CreateAttributeCommand extends Command {
    // -= Attributes =-

    // == Fields ==

    private final Attribute attribute;
    private final DomainModelElement element;

    // -= Constructors =-

    /**
     * Constructor.
     * 
     * @param newElement
     *            the element in which to add the attribute
     * @param newAttribute
     *            the {@link Attribute} to add
     */
    public CreateAttributeCommand(final DomainModelElement newElement,
            final Attribute newAttribute) {
        // The command keeps these exact instances, so undo removes the same attribute object that
        // execute added.
        this.element = newElement;
        this.attribute = newAttribute;
    }

    // -= Methods =-

    /**
     * {@inheritDoc}
     */
    @Override
	public void execute() {
        // GEF's default redo calls execute, so redo adds the same Attribute instance again.
        element.addAttribute(attribute);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void undo() {
        // Reverses execute by removing the instance this command holds.
        element.removeAttribute(attribute);
    }
}
