package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * A capability that roles require and agents possess, known by its identifier.
 */
public class Capability {

	private final UniqueIdentifier identifier;

	public Capability(UniqueIdentifier identifier) {
		this.identifier = identifier;
	}

	public UniqueIdentifier getIdentifier() {
		return identifier;
	}

	@Override
	public String toString() {
		return identifier.toString();
	}
}
