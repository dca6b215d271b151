/*
 * Renders a tuple operation expression by dispatching the operand expression and placing its
 * template as "var", next to the operation id, in an "exp_tupleop" template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.TupleOpExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class TupleOpExpTrans extends NodeTranslator<HtmlContext> {

	public TupleOpExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		TupleOpExp exp = (TupleOpExp) node;
		// The operand is translated before the outer template exists, and its template is nested
		// inside it.
		ST exp_st = dispatcher.translate(exp.exp, context);
		ST st = stg_file.getInstanceOf("exp_tupleop");
		st.add("var", exp_st);
		st.add("id", exp.id);
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
