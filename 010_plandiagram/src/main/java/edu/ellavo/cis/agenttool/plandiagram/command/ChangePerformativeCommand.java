package edu.ellavo.cis.agenttool.plandiagram.command;

import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import org.eclipse.gef.commands.Command;

/**
 * Renames the performative of the send or receive message in place; the Function object itself is
 * kept.
 */
public class ChangePerformativeCommand extends Command {
	/*
	 * Status of whether the message to change is send message or receive
	 * message
	 * 
	 * true if working with send message; false if working with receive message
	 */
	private final boolean isSendMsg;

	/*
	 * The new performative text
	 */
	private final String newPerfText;

	/*
	 * The old performative text
	 */
	private final String oldPerfText;

	/*
	 * The transition with the changing message performative
	 */
	private final Transition transition;

	public ChangePerformativeCommand(Transition trans, String perfText,
			boolean isSend) {
		transition = trans;
		newPerfText = perfText;
		isSendMsg = isSend;
		// The message and its performative must both exist at construction, since the old name is
		// read through them here.
		if (isSendMsg) {
			oldPerfText = trans.getSendMsg().getPerformative().getName();
		} else {
			oldPerfText = trans.getRecvMsg().getPerformative().getName();
		}
	}

	@Override
	public void execute() {
		if (isSendMsg) {
			Message m = transition.getSendMsg();
			// The existing performative is edited and the same message is handed back to the
			// transition's setter.
			m.getPerformative().setName(newPerfText);
			transition.setSendMsg(m);
		} else {
			Message m = transition.getRecvMsg();
			m.getPerformative().setName(newPerfText);
			transition.setRecvMsg(m);
		}
	}

	@Override
	public void undo() {
		if (isSendMsg) {
			Message m = transition.getSendMsg();
			m.getPerformative().setName(oldPerfText);
			transition.setSendMsg(m);
		} else {
			Message m = transition.getRecvMsg();
			m.getPerformative().setName(oldPerfText);
			transition.setRecvMsg(m);
		}
	}
}
