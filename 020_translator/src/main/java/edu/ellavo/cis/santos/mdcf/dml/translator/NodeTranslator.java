package edu.ellavo.cis.santos.mdcf.dml.translator;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroup;

/**
 * A {@link NodeTranslator} turns one kind of node into its view template, filled from the node and
 * the context; it goes back to the {@link #dispatcher} for the node's parts.
 */
public abstract class NodeTranslator<C extends Context> {

	protected NodeDispatcher<C> dispatcher;
	protected STGroup stg_file;

	public NodeTranslator(NodeDispatcher<C> dispatcher) {
		this.dispatcher = dispatcher;
		this.stg_file = dispatcher.stg_file;
	}

	/** Translate a DML AST node; a translator of DML nodes overrides this. */
	public ST translate(AstNode node, C context) {
		throw new Error("Interpreting unknown AST node type, " + node.getClass().getSimpleName());
	}

	/** Translate a pseudo node built from DML values; a translator of pseudo nodes overrides this. */
	public ST translate(PseudoAstNode node, C context) {
		throw new Error("Interpreting unknown AST node type, " + node.getClass().getSimpleName());
	}

}
