package edu.ellavo.cis.agenttool.plandiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import org.eclipse.gef.commands.Command;

/**
 * Adds a parameter to the receive message's performative, editing the existing list in place.
 */
public class CreateRecvParameterCommand extends Command {
	/*
	 * The parameter to be added to the transition's receive message as a
	 * parameter to its performative
	 */
	private final Parameter parameter;

	/*
	 * The transition with the message
	 */
	private final Transition transition;

	public CreateRecvParameterCommand(Transition t, Parameter p) {
		transition = t;
		parameter = p;
	}

	@Override
	public void execute() {
		// The receive message must exist when execute runs. Undo removes this same parameter
		// instance.
		Message msg = transition.getRecvMsg();
		msg.getPerformative().addParameter(parameter);
		transition.setRecvMsg(msg);
	}

	@Override
	public void undo() {
		Message msg = transition.getRecvMsg();
		msg.getPerformative().removeParameter(parameter);
		transition.setRecvMsg(msg);
	}
}
