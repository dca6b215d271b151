package edu.ellavo.cis.agenttool.plandiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.plan.EndState;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateEndCommand extends Command {
	/*
	 * The rectangle for the newly generated EndState
	 */
	private final Rectangle bounds;

	/*
	 * The schema that will hold the new state
	 */
	private final Schema schema;

	/*
	 * The state to be added to the schema
	 */
	private final EndState state;

	public CreateEndCommand(EndState s, Rectangle b, Schema p) {
		state = s;
		bounds = b;
		schema = p;
	}

	@Override
	public void execute() {
		// A name is generated only when none was given. Redo, which reruns execute by default,
		// keeps the name from the first run.
		if (state.getName().equals("")) {
			state.setName(schema.generateUniqueName("EndState"));
		}
		// The parent is set before the state is added to the schema.
		state.setParent(schema);
		state.setBounds(bounds);
		schema.addChild(state);
	}

	@Override
	public void undo() {
		schema.removeChild(state);
	}
}
