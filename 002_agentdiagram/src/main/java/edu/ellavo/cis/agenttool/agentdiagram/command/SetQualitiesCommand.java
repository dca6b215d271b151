package edu.ellavo.cis.agenttool.agentdiagram.command;

import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.core.model.domain.Quality;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command used to set the qualities associated with an element.
 * 
 */
public class SetQualitiesCommand extends Command {

	/** The element whose qualities are to be changed. */
	private final DomainModelElement element;

	/** The qualities that this command (when executed) will set. */
	private final List<Quality> newQualities;

	/** The qualities (for this element) right now. */
	private final List<Quality> oldQualities;


	/**
	 * Instantiates a new sets the qualities command.
	 * 
	 * @param element
	 *            the element
	 * @param newQualities
	 *            the new qualities
	 */
	public SetQualitiesCommand(DomainModelElement element, List<Quality> newQualities) {
		this.element = element;
		// The old list is the one the element holds when the command is built; if the element
		// mutates that same list instead of replacing it, undo restores changed contents.
		this.oldQualities = element.getQualities();
		this.newQualities = newQualities;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() {
		// The given list is passed as is, so later changes to it by the caller also affect the
		// element.
		element.setQualities(newQualities);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() {
		// Undo restores the list captured at construction, discarding any change made after it.
		element.setQualities(oldQualities);
	}

}
