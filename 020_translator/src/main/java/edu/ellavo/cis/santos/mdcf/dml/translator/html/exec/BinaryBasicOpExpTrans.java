/*
 * Renders a binary operator expression. The left operand and then the right operand are translated
 * through the dispatcher. The exp_binarybasicop template receives both results, the operator as
 * stored on the node, and the node's bracketed flag.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.BinaryBasicOpExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class BinaryBasicOpExpTrans extends NodeTranslator<HtmlContext> {

	public BinaryBasicOpExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		BinaryBasicOpExp exp = (BinaryBasicOpExp) node;
		ST lhs_st = dispatcher.translate(exp.left, context);
		ST rhs_st = dispatcher.translate(exp.right, context);
		ST st = stg_file.getInstanceOf("exp_binarybasicop");
		st.add("lhs", lhs_st);
		st.add("op", exp.op);
		st.add("rhs", rhs_st);
		// The bracketed flag is passed on unchanged, leaving it to the template whether brackets
		// are drawn.
		st.add("bracketed", exp.bracketed);
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
		return st;
	}
}
