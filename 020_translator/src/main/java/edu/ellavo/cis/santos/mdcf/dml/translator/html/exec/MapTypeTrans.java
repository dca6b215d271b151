/*
 * Renders a map type as a map_type template of its translated key and value types.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapType;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class MapTypeTrans extends NodeTranslator<HtmlContext> {

	public MapTypeTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		MapType type = (MapType) node;

		// The map type is queued before its parts, and the key is translated before the value, so
		// a map from named K to named V leaves [map, K, V] at the queue tail.
		context.types.add(type);

		ST st = stg_file.getInstanceOf("map_type");
		st.add("key", dispatcher.translate(type.keyType, context));
		st.add("value", dispatcher.translate(type.valueType, context));

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
