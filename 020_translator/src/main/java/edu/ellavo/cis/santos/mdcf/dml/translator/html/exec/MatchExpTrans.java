/*
 * Renders a match expression as an exp_match template of the translated scrutinee and a list of
 * translated cases.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchCase;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class MatchExpTrans extends NodeTranslator<HtmlContext> {

	public MatchExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		MatchExp exp = (MatchExp) node;

		// The scrutinee goes first so the types it queues are available to the case binds.
		ST exp_st = dispatcher.translate(exp.exp, context);

		ArrayList<ST> cases = new ArrayList<ST>();
		// Cases are translated in source order against one context, so each case sees the queue
		// left by the one before; with no cases the list is empty.
		for (MatchCase acase : exp.cases) {
			cases.add(dispatcher.translate(acase, context));
		}

		ST st = stg_file.getInstanceOf("exp_match");
		st.add("exp", exp_st);
		st.add("cases", cases);

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
