package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A new feature instance: its types (main type first, then traits) and attributes. */
public class FeatureInit extends Initialization {

	public List<NamedType> types;
	public List<Attribute> attributes;

	public FeatureInit(List<NamedType> types, List<Attribute> attributes) {
		this.types = types;
		this.attributes = attributes;
	}

}
