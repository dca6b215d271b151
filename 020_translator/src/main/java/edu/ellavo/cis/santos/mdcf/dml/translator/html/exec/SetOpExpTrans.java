package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.SetOpExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

/**
 * Renders a set operation expression by dispatching the operand expression and putting its
 * template, along with the operation id, in an "exp_setop" template.
 */
public class SetOpExpTrans extends NodeTranslator<HtmlContext> {

	public SetOpExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		SetOpExp exp = (SetOpExp) node;
		// The operand is translated first and nested as the "set" attribute, so its output appears
		// inside this template's output.
		ST exp_st = dispatcher.translate(exp.exp, context);
		ST st = stg_file.getInstanceOf("exp_setop");
		st.add("set", exp_st);
		st.add("id", exp.id);
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
