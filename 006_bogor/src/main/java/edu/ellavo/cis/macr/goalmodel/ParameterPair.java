package edu.ellavo.cis.macr.goalmodel;

/**
 * A formal parameter: its name and the class of its values.
 */
public class ParameterPair {

	private final String name;
	private final Class<?> type;

	public ParameterPair(String name, Class<?> type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String toString() {
		return name + ":" + type.getSimpleName();
	}
}
