package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An agent and the capabilities it possesses; T is the kind of goal it pursues.
 */
public class Agent<T> {

	private final UniqueIdentifier identifier;
	private final Set<Capability> possesses = new LinkedHashSet<Capability>();

	public Agent(UniqueIdentifier identifier) {
		this.identifier = identifier;
	}

	public UniqueIdentifier getIdentifier() {
		return identifier;
	}

	public Set<Capability> getPossessesSet() {
		return possesses;
	}

	@Override
	public String toString() {
		return identifier.toString();
	}
}
