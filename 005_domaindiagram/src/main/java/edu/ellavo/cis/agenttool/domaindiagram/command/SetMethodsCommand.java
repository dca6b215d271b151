package edu.ellavo.cis.agenttool.domaindiagram.command;

import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command that sets the methods for a DomainModelElement
 * 
 * 
 */
public class SetMethodsCommand extends Command {

	private final DomainModelElement element;
	private final List<Method> newMethods;
	private final List<Method> oldMethods;

	/**
	 * Creates a new SetMethodsCommand which will set the given methods to be the methods of o when the execute
	 * method of the command is called
	 * 
	 * @param o
	 *            the element to be changed
	 * @param methods
	 *            the List of methods to be used in the element
	 */
	public SetMethodsCommand(DomainModelElement o, List<Method> methods) {
		this.element = o;
		// Captured when the command is built, so undo restores the methods as they were then, not
		// at execute time.
		this.oldMethods = o.getMethods();
		this.newMethods = methods;
	}

	@Override
	public void execute() {
		// Replaces the whole method list rather than adding to it.
		this.element.setMethods(this.newMethods);
	}

	@Override
	public void undo() {
		this.element.setMethods(this.oldMethods);
	}

}
