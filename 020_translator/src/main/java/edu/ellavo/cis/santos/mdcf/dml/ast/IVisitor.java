package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A visitor of DML syntax tree nodes. */
public interface IVisitor {

	/** Visits a node.
	 * @return whether to go on to the node's children. */
	boolean visit(AstNode node);

}
