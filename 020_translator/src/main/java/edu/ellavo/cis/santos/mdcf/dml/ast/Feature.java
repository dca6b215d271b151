/*
 * Holds one parsed feature as public fields the constructor sets: its annotations, qualified name,
 * the types listed after extends, and its members in written order.
 */
package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A feature: its annotations, name, super types and members. */
public class Feature extends AstNode {

	public List<FeatureAnnotation> annotations;
	public String name;
	public List<NamedType> supers;
	public List<Member> members;

	public Feature(List<FeatureAnnotation> annotations, String name, List<NamedType> supers, List<Member> members) {
		this.annotations = annotations;
		this.name = name;
		this.supers = supers;
		this.members = members;
	}

}
