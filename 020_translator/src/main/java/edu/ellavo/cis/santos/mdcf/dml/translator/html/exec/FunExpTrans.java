/*
 * Renders a function expression through the exp_fun template from its parameter name, parameter
 * type and translated body. The type comes from the node or, when absent, from the head of the
 * shared context.types queue, and one more head entry is then dropped.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.FunExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class FunExpTrans extends NodeTranslator<HtmlContext> {

	public FunExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		FunExp exp = (FunExp) node;

		String name = null;
		ST type_st = null;
		// When the name contains "$", param and type stay null and the type queue is not touched.
		if (!exp.param.name.contains("$")) {
			name = exp.param.name;
			if (exp.param.type.isPresent()) {
				type_st = dispatcher.translate(exp.param.type.get(), context);
			} else {
				type_st = dispatcher.translate(context.types.remove(), context);
			}
			context.types.remove();
		}

		ST exp_st = dispatcher.translate(exp.body, context);

		ST st = stg_file.getInstanceOf("exp_fun");
		st.add("param", name);
		st.add("type", type_st);
		st.add("exp", exp_st);

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
