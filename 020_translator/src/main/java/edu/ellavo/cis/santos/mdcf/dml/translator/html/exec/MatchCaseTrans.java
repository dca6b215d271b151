/*
 * Renders one match case as an exp_matchcase template of its translated bind and body, both using
 * the caller's context.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchCase;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class MatchCaseTrans extends NodeTranslator<HtmlContext> {

	public MatchCaseTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		MatchCase matchCase = (MatchCase) node;

		// The bind goes first because bind translators such as NamedMatchCaseBindTrans take
		// entries off context.types, and the body is then translated against the queue they left.
		ST bind_st = dispatcher.translate(matchCase.bind, context);
		ST body_st = dispatcher.translate(matchCase.body, context);

		ST st = stg_file.getInstanceOf("exp_matchcase");
		st.add("bind", bind_st);
		st.add("body", body_st);

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
