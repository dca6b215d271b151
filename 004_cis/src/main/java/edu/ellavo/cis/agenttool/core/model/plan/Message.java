package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

/**
 * A message sent or received on a plan transition. Its name is "send" or "recv".
 */
public class Message extends PropertyAwareObject {

	private String agents;

	private final Function performative;

	/**
	 * @param f The performative of the message
	 * @param a The agents the message goes to or comes from
	 * @param name "send" or "recv"
	 */
	public Message(Function f, String a, String name) {
		super();
		performative = f;
		agents = a;
		setName(name);
	}

	public String getAgents() {
		return agents;
	}

	public Function getPerformative() {
		return performative;
	}

	/**
	 * The label of the message on a diagram, e.g. "send(request(item : Item), seller)".
	 * @param verb The word the label starts with
	 * @param includeType Whether the parameters show their types
	 * @return The label
	 */
	public String toString(String verb, boolean includeType) {
		return verb + "(" + performative.getName() + "("
				+ Parameter.buildParameterString(performative.getParameters(), includeType) + "), " + agents + ")";
	}

	public void setAgents(String a) {
		agents = a;
		firePropertyChange(NAME, null, a);
	}
}
