/*
 * Swaps the parameter list of a transition's send-message performative as an undoable command. The
 * old list is captured at construction. Execute and undo each build a new Function from the chosen
 * list, copy the current performative name and agents onto it, and install a new "send" Message
 * instead of editing the existing one.
 */
package edu.ellavo.cis.agenttool.plandiagram.command;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.plan.Function;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class SetSendParametersCommand extends Command {
	/*
	 * The new parameters list for the send message
	 */
	private final List<Parameter> newParameters;

	/*
	 * The old parameters list for the send message
	 */
	private final List<Parameter> oldParameters;

	/*
	 * The transition with the changing send message
	 */
	private final Transition transition;

	public SetSendParametersCommand(Transition t, List<Parameter> parameters) {
		transition = t;
		// Read in the constructor, before execute runs, so this is the list that undo restores.
		oldParameters = transition.getSendMsg().getPerformative()
				.getParameters();
		newParameters = parameters;
	}

	@Override
	public void execute() {
		Message old = transition.getSendMsg();
		Function f = new Function(newParameters);
		f.setName(old.getPerformative().getName());
		transition.setSendMsg(new Message(f, old.getAgents(),
				"send"));
	}

	@Override
	public void undo() {
		Message current = transition.getSendMsg();
		Function f = new Function(oldParameters);
		// The name and agents come from the message in place at undo time, so a rename made after
		// execute survives undo and only the parameters revert.
		f.setName(current.getPerformative().getName());
		transition.setSendMsg(new Message(f, current.getAgents(), "send"));
	}
}
