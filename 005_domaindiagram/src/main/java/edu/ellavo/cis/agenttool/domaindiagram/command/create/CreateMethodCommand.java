package edu.ellavo.cis.agenttool.domaindiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;

import org.eclipse.gef.commands.Command;

/**
 * Command that will create a method for a DomainModelElement
 * 
 * 
 */
public class CreateMethodCommand extends Command {

	private final DomainModelElement element;
	private final Method method;

	/**
	 * Creates a new CreateMethodCommand that will add m to the object o
	 * 
	 * @param o
	 *            The object to which the method is being added
	 * @param m
	 *            The method being added to the element
	 */
	public CreateMethodCommand(DomainModelElement o, Method m) {
		super();
		element = o;
		method = m;
	}

	@Override
	public void execute() {
		// Undo removes this same method instance from the element.
		element.addMethod(method);
	}

	@Override
	public void undo() {
		element.removeMethod(method);
	}

}
