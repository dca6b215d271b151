/*
 * Adds one parameter to the performative of a transition's send message as an undoable command.
 * Execute appends it and undo removes it, and each writes the same message back to the transition.
 */
package edu.ellavo.cis.agenttool.plandiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import org.eclipse.gef.commands.Command;

public class CreateSendParameterCommand extends Command {
	/*
	 * The parameter to be added to the transition's send message
	 */
	private final Parameter parameter;

	/*
	 * The transition with the message
	 */
	private final Transition transition;

	public CreateSendParameterCommand(Transition t, Parameter p) {
		transition = t;
		parameter = p;
	}

	@Override
	public void execute() {
		Message msg = transition.getSendMsg();
		msg.getPerformative().addParameter(parameter);
		transition.setSendMsg(msg);
	}

	@Override
	public void undo() {
		Message msg = transition.getSendMsg();
		// Removal goes by the parameter object that execute added, so undo takes out exactly that
		// instance.
		msg.getPerformative().removeParameter(parameter);
		transition.setSendMsg(msg);
	}
}
