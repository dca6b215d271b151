/*
 * Renders an invariant as an invariant_box template holding its type name, translated predicate
 * type, translated predicate and a div id.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class InvariantTrans extends NodeTranslator<HtmlContext> {

	public InvariantTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext fcontext) {

		Invariant invar = (Invariant) node;

		// A fresh HtmlContext replaces the caller's, so types queued while translating this
		// invariant stay out of the caller's context.
		HtmlContext context = new HtmlContext();

		ST doc_st = null;
		// The type is translated before the predicate so that its queued types are in place when
		// predicate translators read the queue head, as FunExpTrans does for an untyped parameter.
		ST type_st = dispatcher.translate(invar.predicateType, context);
		ST pred_st = dispatcher.translate(invar.predicate, context);

		ST st = stg_file.getInstanceOf("invariant_box");
		st.add("doc", doc_st);
		st.add("name", DmlParser.obtainTypeName(invar.name));
		st.add("type", type_st);
		st.add("pred", pred_st);
		st.add("divid", DmlParser.newDivId());

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
