package edu.ellavo.cis.agenttool.plandiagram.command;

import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Sets the plan goals and renames the schema together, so one undo reverts both.
 */
public class SetGoalsCommand extends Command {
	/*
	 * The command renaming the schema, created on execute
	 */
	private Command cmd;

	/*
	 * The new name of the schema
	 */
	private final String name;

	/*
	 * The new goals list for the plan
	 */
	private final List<String> newGoals;

	/*
	 * The old goals list for the plan
	 */
	private final List<String> oldGoals;

	/*
	 * The schema with the changing goals list
	 */
	private final Schema schema;

	public SetGoalsCommand(Schema s, String n, List<String> goals) {
		schema = s;
		name = n;
		newGoals = goals;
		oldGoals = s.getPlanGoals();
	}

	@Override
	public void execute() {
		schema.setPlanGoals(newGoals);
		// A new rename command is made on every execute, so a redo builds a fresh one from the
		// current name.
		cmd = new ChangeNameCommand(schema, name);
		if (cmd.canExecute()) {
			cmd.execute();
		}
	}

	@Override
	public void undo() {
		schema.setPlanGoals(oldGoals);
		// The rename command is null only if execute never ran.
		if (cmd != null) {
			cmd.undo();
		}
	}
}
