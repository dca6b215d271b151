package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;

/** A DML expression. */
public abstract class Exp extends AstNode {

	/** Whether the DML text writes this expression in brackets. */
	public boolean bracketed;

}
