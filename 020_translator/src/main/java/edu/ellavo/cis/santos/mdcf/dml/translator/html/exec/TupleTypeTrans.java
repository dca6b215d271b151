/*
 * Renders a tuple type by recording it in context.types and translating each element type in order
 * into the "names" list of a "tuple_type" template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleType;
import edu.ellavo.cis.santos.mdcf.dml.ast.Type;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class TupleTypeTrans extends NodeTranslator<HtmlContext> {

	public TupleTypeTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		TupleType type = (TupleType) node;
		// The tuple is recorded before its element types, so the queue holds the tuple's entry
		// followed by whatever its element translators add, in element order.
		context.types.add(type);
		ArrayList<ST> types = new ArrayList<ST>();
		for (Type ttype : type.elementTypes)
			types.add(dispatcher.translate(ttype, context));
		ST st = stg_file.getInstanceOf("tuple_type");
		st.add("names", types);
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
