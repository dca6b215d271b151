/*
 * Renders an access expression: its inner expression is translated through the dispatcher, and
 * that result fills the var slot of the exp_access template, with the accessed id beside it.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.AccessExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class AccessExpTrans extends NodeTranslator<HtmlContext> {

	public AccessExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		AccessExp exp = (AccessExp) node;
		ST exp_st = dispatcher.translate(exp.exp, context);
		ST st = stg_file.getInstanceOf("exp_access");
		st.add("var", exp_st);
		st.add("id", exp.id);
		// The template is rendered here only to pass the class name and the text to
		// xdml.bugPrintln. The caller gets the ST itself, not the rendered string.
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
		return st;
	}
}
