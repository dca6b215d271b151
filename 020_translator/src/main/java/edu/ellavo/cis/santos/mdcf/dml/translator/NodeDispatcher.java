package edu.ellavo.cis.santos.mdcf.dml.translator;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroup;

/**
 * A {@link NodeDispatcher} hands each node to the {@link NodeTranslator} of its kind and holds the
 * view templates the translators fill: those of a folder ({@link #stg_dir}) and those of one group
 * file ({@link #stg_file}).
 */
public abstract class NodeDispatcher<C extends Context> {

	protected STGroup stg_dir;
	protected STGroup stg_file;

	/** Translate a DML AST node; a dispatcher of DML nodes overrides this. */
	public ST translate(AstNode node, C context) {
		throw new Error("Interpreting unknown AST node type, " + node.getClass().getSimpleName());
	}

	/** Translate a pseudo node built from DML values; a dispatcher of pseudo nodes overrides this. */
	public ST translate(PseudoAstNode node, C context) {
		throw new Error("Interpreting unknown AST node type, " + node.getClass().getSimpleName());
	}

}
