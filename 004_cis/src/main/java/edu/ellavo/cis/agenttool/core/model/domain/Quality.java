/*
 * Immutable record pairing a probability with a goal and goal parameter, all set once in the
 * constructor; DomainModelElement keeps these in its qualities list.
 */
package edu.ellavo.cis.agenttool.core.model.domain;

public class Quality {
	private final double probability;
	private final String goal;
	private final String goalParam;

	public Quality(double probability, String goal, String goalParam) {
		this.probability = probability;
		this.goal = goal;
		this.goalParam = goalParam;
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

}
