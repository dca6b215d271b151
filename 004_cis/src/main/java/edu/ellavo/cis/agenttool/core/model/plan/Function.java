/*
 * Holds the parameter list of a performative and tells listeners of each real addition or removal
 * with a CHILD property change.
 */
package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The performative of a plan message: its name and its parameters.
 */
public class Function extends PropertyAwareObject {

	private final List<Parameter> parameters;

	public Function() {
		this(new ArrayList<Parameter>());
	}

	/**
	 * The given list is kept as the live parameter list, so later changes made through either
	 * reference show in both.
	 */
	public Function(List<Parameter> p) {
		super();
		parameters = p;
	}

	public void addParameter(Parameter parameter) {
		if (parameters.add(parameter))
			firePropertyChange(CHILD, null, parameter);
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public void removeParameter(Parameter parameter) {
		if (parameters.remove(parameter))
			firePropertyChange(CHILD, parameter, null);
	}
}
