package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.SetType;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

/**
 * Renders a set type by adding it to context.types and nesting the rendered element type as the
 * "name" of a "set_type" template.
 */
public class SetTypeTrans extends NodeTranslator<HtmlContext> {

	public SetTypeTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		SetType type = (SetType) node;
		// Adding the entry before the element type is translated puts it ahead of any entry the
		// element type records, which is the order the initializers consume them in.
		context.types.add(type);
		ST st = stg_file.getInstanceOf("set_type");
		st.add("name", dispatcher.translate(type.elementType, context));
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
