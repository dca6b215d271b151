/*
 * Renders a literal expression by placing its value into the exp_literal template; no child nodes
 * are translated, and the context is neither read nor changed.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.LiteralExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class LiteralExpTrans extends NodeTranslator<HtmlContext> {

	public LiteralExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		LiteralExp exp = (LiteralExp) node;

		ST st = stg_file.getInstanceOf("exp_literal");
		// The value goes to the template as is, so its text is whatever the template engine prints
		// for that object.
		st.add("val", exp.value);

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
