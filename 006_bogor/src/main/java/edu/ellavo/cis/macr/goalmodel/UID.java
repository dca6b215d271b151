package edu.ellavo.cis.macr.goalmodel;

/**
 * Names what an instance was made from; instances themselves are numbered by GoalInstance.
 */
public class UID {

	private final String name;

	public UID(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
