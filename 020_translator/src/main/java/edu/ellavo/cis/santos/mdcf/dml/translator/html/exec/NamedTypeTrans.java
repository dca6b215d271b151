/*
 * Renders a named type as a named_type template of its display name and records it in the shared
 * context.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class NamedTypeTrans extends NodeTranslator<HtmlContext> {

	public NamedTypeTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		NamedType type = (NamedType) node;

		// The type is appended to context.types for later readers, and last_type_name is
		// overwritten, so after nested types it holds the reduced name of the one translated last.
		context.types.add(type);
		context.last_type_name = DmlParser.reduceTypeName(type.name);

		ST st = stg_file.getInstanceOf("named_type");
		st.add("name", DmlParser.obtainTypeName(type.name));

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render()
				+ '\n');

		return st;
	}

}
