package edu.ellavo.cis.agenttool.domaindiagram.command;

import edu.ellavo.cis.agenttool.core.model.capability.Method;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the collection of a method.
 * 
 * 
 */
public class ChangeCollectionCommand extends Command {

	private final Method method;

	private final String newCollection;
	private final String oldCollection;

	/**
	 * @param m
	 *            The method whose collection is changed
	 * @param cn
	 *            The new collection of the method
	 */
	public ChangeCollectionCommand(Method m, String cn) {
		super();
		this.method = m;
		// The old value is captured at construction, not at execute, so undo restores whatever the
		// method held when the command was built.
		this.oldCollection = method.getCollection();
		this.newCollection = cn;
	}

	@Override
	public void execute() {
		// Replaces the collection outright; undo only works if nothing else changed it in between.
		method.setCollection(newCollection);
	}

	@Override
	public void undo() {
		method.setCollection(oldCollection);
	}

}
