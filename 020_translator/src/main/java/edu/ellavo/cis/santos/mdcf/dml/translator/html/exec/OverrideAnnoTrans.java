/*
 * Renders an override annotation as the bare anno_over template; neither the node nor the context
 * is read, so every such node produces the same output.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class OverrideAnnoTrans extends NodeTranslator<HtmlContext> {

	public OverrideAnnoTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		ST st = stg_file.getInstanceOf("anno_over");

		// The template is rendered here only to build the string handed to xdml.bugPrintln.
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
