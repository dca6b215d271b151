/*
 * Renders an empty initializer as the none_init template and clears the whole context.types queue,
 * so whatever translates next with this context finds no queued types.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;

import org.stringtemplate.v4.ST;

public class NoneInitTrans extends NodeTranslator<HtmlContext> {

	public NoneInitTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		context.types.clear();

		return stg_file.getInstanceOf("none_init");
	}

}
