package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;

/**
 * A transition between plan states, with its guard and the messages it sends and receives.
 */
public class Transition extends Relationship {

	private String guard = "";

	private Message recvMsg;

	private Message sendMsg;

	public Transition(ModelElement src, ModelElement dest) {
		super(src, dest, RelationshipType.TRANSITION);
	}

	public String getGuard() {
		return guard;
	}

	public Message getRecvMsg() {
		return recvMsg;
	}

	public Message getSendMsg() {
		return sendMsg;
	}

	public void setGuard(String g) {
		guard = g;
		firePropertyChange(NAME, null, g);
	}

	/**
	 * @param m The received message, or null for none
	 */
	public void setRecvMsg(Message m) {
		recvMsg = m;
		firePropertyChange(CHILD, null, m);
	}

	/**
	 * @param m The sent message, or null for none
	 */
	public void setSendMsg(Message m) {
		sendMsg = m;
		firePropertyChange(CHILD, null, m);
	}
}
