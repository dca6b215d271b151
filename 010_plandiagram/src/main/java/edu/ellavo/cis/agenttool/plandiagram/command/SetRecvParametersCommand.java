/*
 * Swaps the parameter list of a transition's receive-message performative as an undoable command.
 * The old list is captured at construction. Execute and undo each build a new Function from the
 * chosen list, copy the current performative name and agents onto it, and install a new "recv"
 * Message instead of editing the existing one.
 */
package edu.ellavo.cis.agenttool.plandiagram.command;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.plan.Function;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class SetRecvParametersCommand extends Command {
	/*
	 * The new parameters list for the receive message
	 */
	private final List<Parameter> newParameters;

	/*
	 * The old parameters list for the receive message
	 */
	private final List<Parameter> oldParameters;

	/*
	 * The transition with the changing receive message
	 */
	private final Transition transition;

	public SetRecvParametersCommand(Transition t, List<Parameter> parameters) {
		transition = t;
		// Read in the constructor, before execute runs, so this is the list that undo restores.
		oldParameters = transition.getRecvMsg().getPerformative()
				.getParameters();
		newParameters = parameters;
	}

	@Override
	public void execute() {
		Message old = transition.getRecvMsg();
		Function f = new Function(newParameters);
		f.setName(old.getPerformative().getName());
		transition.setRecvMsg(new Message(f, old.getAgents(),
				"recv"));
	}

	@Override
	public void undo() {
		Message current = transition.getRecvMsg();
		Function f = new Function(oldParameters);
		// The name and agents come from the message in place at undo time, so a rename made after
		// execute survives undo and only the parameters revert.
		f.setName(current.getPerformative().getName());
		transition.setRecvMsg(new Message(f, current.getAgents(), "recv"));
	}
}
