/*
 * Renders an instance-of expression as just its operand: the operand is translated with the same
 * context, and that template is returned as is, with no wrapper.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.InstanceOfExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class InstanceOfExpTrans extends NodeTranslator<HtmlContext> {

	public InstanceOfExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		InstanceOfExp exp = (InstanceOfExp) node;

		// The returned object is the operand's own template, so callers cannot tell it apart from
		// the bare operand.
		ST st = dispatcher.translate(exp.exp, context);

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
