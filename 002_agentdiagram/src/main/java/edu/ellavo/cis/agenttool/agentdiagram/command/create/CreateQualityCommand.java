package edu.ellavo.cis.agenttool.agentdiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.core.model.domain.Quality;

import org.eclipse.gef.commands.Command;

/**
 * {@link Command} for adding a {@link Quality} to a
 * {@link DomainModelElement}.
 * 
 */
public class CreateQualityCommand extends Command {

    // -= Attributes =-

    // == Fields ==

    private final Quality quality;
    private final DomainModelElement element;

    // -= Constructors =-

    /**
     * Constructor.
     * 
     * @param newElement
     *            the element in which to add the quality
     * @param newQuality
     *            the {@link Quality} to add
     */
    public CreateQualityCommand(final DomainModelElement newElement,
            final Quality newQuality) {
        // The command keeps these exact instances, so undo removes the same quality object that
        // execute added.
        this.element = newElement;
        this.quality = newQuality;
    }

    // -= Methods =-

    /**
     * {@inheritDoc}
     */
    @Override
	public void execute() {
        // GEF's default redo calls execute, so redo adds the same Quality instance again.
        element.addQuality(quality);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void undo() {
        // Reverses execute by removing the instance this command holds.
        element.removeQuality(quality);
    }

}
