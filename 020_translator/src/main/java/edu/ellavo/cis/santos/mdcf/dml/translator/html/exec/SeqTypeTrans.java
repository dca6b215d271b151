/*
 * Renders a sequence type by recording it in context.types and nesting the rendered element type
 * as the "name" of a "seq_type" template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqType;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class SeqTypeTrans extends NodeTranslator<HtmlContext> {

	public SeqTypeTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		SeqType type = (SeqType) node;
		// The type is recorded before its element type is dispatched, so this entry comes ahead of
		// any entry the element type's translator records; the initializer translators later take
		// entries from the head of this queue.
		context.types.add(type);
		ST st = stg_file.getInstanceOf("seq_type");
		st.add("name", dispatcher.translate(type.elementType, context));
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
