package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A role: the goals it achieves, each with a score, and the capabilities it requires.
 */
public class Role {

	private final UniqueIdentifier identifier;
	private final Map<UniqueIdentifier, Double> achieves = new HashMap<UniqueIdentifier, Double>();
	private final Set<Capability> requires = new LinkedHashSet<Capability>();

	public Role(UniqueIdentifier identifier) {
		this.identifier = identifier;
	}

	public UniqueIdentifier getIdentifier() {
		return identifier;
	}

	public void addAchieves(UniqueIdentifier goal, double score) {
		achieves.put(goal, score);
	}

	/** The score with which the role achieves the goal, 0 if it does not. */
	public double getAchievesScore(SpecificationGoal goal) {
		Double score = achieves.get(goal.getIdentifier());
		return (score == null) ? 0.0 : score;
	}

	public Set<Capability> getRequiresSet() {
		return requires;
	}

	@Override
	public String toString() {
		return identifier.toString();
	}
}
