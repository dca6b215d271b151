package edu.ellavo.cis.santos.mdcf.dml.ast;

/** Places a feature at a level: {@code @level(level, "qualifier")}. */
public class FeatureLevelAnnotation extends AstNode implements FeatureAnnotation {

	public String level;
	public String qualifier;

	public FeatureLevelAnnotation(String level, String qualifier) {
		this.level = level;
		this.qualifier = qualifier;
	}

}
