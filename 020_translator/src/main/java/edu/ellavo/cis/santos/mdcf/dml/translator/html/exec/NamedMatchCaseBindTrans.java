/*
 * Renders a named match-case bind as an exp_namedmatchcasebind template of its id and type. The
 * type is the bind's own or, when absent, the head of context.types, and one more queue head is
 * dropped either way.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.NamedMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class NamedMatchCaseBindTrans extends NodeTranslator<HtmlContext> {

	public NamedMatchCaseBindTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		NamedMatchCaseBind bind = (NamedMatchCaseBind) node;

		ST type_st = null;
		if (bind.type.isPresent()) {
			type_st = dispatcher.translate(bind.type.get(), context);
		} else {
			// The head is removed and then translated, and type translators such as NamedTypeTrans
			// append what they translate back onto the queue tail.
			type_st = dispatcher.translate(context.types.remove(), context);
		}

		// discard associated type
		context.types.remove();

		ST st = stg_file.getInstanceOf("exp_namedmatchcasebind");
		st.add("id", bind.id);
		st.add("type", type_st);

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
