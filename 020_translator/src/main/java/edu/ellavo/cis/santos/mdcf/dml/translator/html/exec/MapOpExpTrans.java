/*
 * Renders a map operation as an exp_mapop template from the translated map expression and the
 * operation's id, which is passed through untranslated.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MapOpExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class MapOpExpTrans extends NodeTranslator<HtmlContext> {

	public MapOpExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		MapOpExp exp = (MapOpExp) node;

		// The map expression is translated with the caller's context, so any types it queues or
		// consumes stay in effect after this returns.
		ST exp_st = dispatcher.translate(exp.exp, context);

		ST st = stg_file.getInstanceOf("exp_mapop");
		st.add("map", exp_st);
		st.add("id", exp.id);

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
