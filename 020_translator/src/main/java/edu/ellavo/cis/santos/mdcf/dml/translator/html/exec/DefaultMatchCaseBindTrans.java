/*
 * Renders a default match-case binding as the fixed exp_defaultmatchcasebind template, reading
 * nothing from the node or context.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class DefaultMatchCaseBindTrans extends NodeTranslator<HtmlContext> {

	public DefaultMatchCaseBindTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		// No attributes are added, so the output depends only on the template text, and the shared
		// context is left untouched.
		ST st = stg_file.getInstanceOf("exp_defaultmatchcasebind");
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
		return st;
	}
}
