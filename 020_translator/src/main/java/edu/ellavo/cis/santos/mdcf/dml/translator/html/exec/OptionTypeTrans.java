/*
 * Renders an option type as an option_type template around its translated element type.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.OptionType;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class OptionTypeTrans extends NodeTranslator<HtmlContext> {

	public OptionTypeTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		OptionType type = (OptionType) node;

		// Queuing the option type before translating its element keeps outer-before-inner order:
		// an option of named T leaves [option, T] at the queue tail.
		context.types.add(type);

		ST st = stg_file.getInstanceOf("option_type");
		st.add("name", dispatcher.translate(type.elementType, context));

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
