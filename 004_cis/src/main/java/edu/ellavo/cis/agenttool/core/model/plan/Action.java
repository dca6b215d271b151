package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An action done in a plan state: a name, its parameters and the name of its result.
 */
public class Action extends PropertyAwareObject {

	private List<Parameter> parameters = new ArrayList<Parameter>();

	private String result;

	/**
	 * @param s The state the action belongs to
	 * @param name The action name
	 * @param r The result of the action
	 */
	public Action(State s, String name, String r) {
		super();
		result = r;
		setName(name);
	}

	public void addParameter(Parameter parameter) {
		if (parameters.add(parameter))
			firePropertyChange(CHILD, null, parameter);
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public String getResult() {
		return result;
	}

	public void removeParameter(Parameter parameter) {
		if (parameters.remove(parameter))
			firePropertyChange(CHILD, parameter, null);
	}

	public void setParameters(List<Parameter> p) {
		parameters = p;
		firePropertyChange(CHILD, null, p);
	}

	public void setResult(String r) {
		result = r;
		firePropertyChange(NAME, null, r);
	}
}
