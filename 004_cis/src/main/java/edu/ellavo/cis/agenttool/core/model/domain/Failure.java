/*
 * Immutable record of a failure that pairs a probability with a goal name, a goal parameter and an
 * agent. All four are set once in the constructor and read back through getters, with the
 * parameter exposed as getGoaParameter.
 */
package edu.ellavo.cis.agenttool.core.model.domain;

public class Failure {
	private final double probability;
	private final String goal;
	private final String goalParam;
	private final String agent;

	public Failure(double probability, String goal, String goalParam, String agent) {
		this.probability = probability;
		this.goal = goal;
		this.goalParam = goalParam;
		this.agent = agent;
	}

	/**
	 * @return the probability
	 */
	public double getProbability() {
		return probability;
	}

	/**
	 * @return the goal
	 */
	public String getGoal() {
		return goal;
	}

	/**
	 * @return the goal parameter
	 */
	public String getGoaParameter() {
		return goalParam;
	}

	/**
	 * @return the agent
	 */
	public String getAgent() {
		return agent;
	}
}
