package edu.ellavo.cis.macr.goalmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The formal parameters of an event, in order; none for the no-argument form.
 */
public class FormalParameters {

	private final List<ParameterPair> parameters;

	public FormalParameters() {
		this(new ArrayList<ParameterPair>());
	}

	public FormalParameters(List<ParameterPair> parameters) {
		this.parameters = new ArrayList<ParameterPair>(parameters);
	}

	@Override
	public String toString() {
		return parameters.toString();
	}
}
