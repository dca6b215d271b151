package edu.ellavo.cis.santos.mdcf.dml.ast;

/** Marks an attribute constant from the given level on: {@code @const(level, "qualifier")}. */
public class ConstAnnotation extends AstNode implements AttributeAnnotation {

	public String level;
	public String qualifier;

	public ConstAnnotation(String level, String qualifier) {
		this.level = level;
		this.qualifier = qualifier;
	}

}
