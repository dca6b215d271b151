package edu.ellavo.cis.agenttool.plandiagram.command;

import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import org.eclipse.gef.commands.Command;

/**
 * Edits the agents text of either the send or the receive message on a transition, chosen once at
 * construction.
 */
public class ChangeAgentsCommand extends Command {
	/*
	 * Status of whether the message to change is send message or receive
	 * message
	 * 
	 * true if working with send message; false if working with receive message
	 */
	private final boolean isSendMsg;

	/*
	 * The agents to set as from/to text
	 */
	private final String newAgents;

	/*
	 * The old agents text
	 */
	private final String oldAgents;

	/*
	 * The transition with the changing message agents
	 */
	private final Transition transition;

	public ChangeAgentsCommand(Transition trans, String agents, boolean isSend) {
		transition = trans;
		newAgents = agents;
		isSendMsg = isSend;
		// The old text is captured here, so the chosen message must already exist, and undo
		// restores the value seen at construction.
		if (isSendMsg) {
			oldAgents = trans.getSendMsg().getAgents();
		} else {
			oldAgents = trans.getRecvMsg().getAgents();
		}
	}

	@Override
	public void execute() {
		if (isSendMsg) {
			Message m = transition.getSendMsg();
			m.setAgents(newAgents);
			transition.setSendMsg(m);
		} else {
			Message m = transition.getRecvMsg();
			m.setAgents(newAgents);
			transition.setRecvMsg(m);
		}
	}

	@Override
	public void undo() {
		if (isSendMsg) {
			Message m = transition.getSendMsg();
			m.setAgents(oldAgents);
			transition.setSendMsg(m);
		} else {
			Message m = transition.getRecvMsg();
			m.setAgents(oldAgents);
			transition.setRecvMsg(m);
		}
	}
}
