/*
 * Renders a function application. The function and argument subexpressions are each translated
 * through the dispatcher, function first, and the results fill the fun and arg slots of the
 * exp_apply template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.ApplyExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class ApplyExpTrans extends NodeTranslator<HtmlContext> {

	public ApplyExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		ApplyExp exp = (ApplyExp) node;
		// Both subexpressions are translated with the caller's context, so anything the function's
		// translation leaves in it is seen by the argument's translation.
		ST fun_st = dispatcher.translate(exp.fun, context);
		ST arg_st = dispatcher.translate(exp.arg, context);
		ST st = stg_file.getInstanceOf("exp_apply");
		st.add("fun", fun_st);
		st.add("arg", arg_st);
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
		return st;
	}
}
