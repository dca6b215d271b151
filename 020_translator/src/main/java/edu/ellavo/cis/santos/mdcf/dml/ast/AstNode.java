package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A node of the DML syntax tree that {@link edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser}
 * builds from DML text. */
public abstract class AstNode {

	/** The child nodes a visitor walk goes on to; none unless a node class gives them. */
	protected Object[] getChildren() {
		return new Object[0];
	}

	/** Offers this node to a visitor.
	 * @return whether the visitor goes on to the children. */
	protected boolean visit(IVisitor visitor) {
		return visitor.visit(this);
	}

}
