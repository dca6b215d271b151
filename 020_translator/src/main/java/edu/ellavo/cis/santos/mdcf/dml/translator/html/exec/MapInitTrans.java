/*
 * Renders a map initializer as a map_init template around a map_sub_box of translated keys and
 * values. After dropping the head of context.types, each key starts from the remaining queue, and
 * each value starts from the queue the last key left.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Initialization;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.Type;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;

import org.stringtemplate.v4.ST;

public class MapInitTrans extends NodeTranslator<HtmlContext> {

	public MapInitTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		MapInit init = (MapInit) node;

		// discard type
		context.types.remove();
		// Example: for a map type with named key K and value V, MapTypeTrans queues [map, K, V],
		// so after the drop each key starts from [K, V].
		Deque<Type> snap = new LinkedList<Type>(context.types);

		ArrayList<ST> keys = new ArrayList<ST>();
		for (Initialization key : init.keyInits) {
			context.types.clear();
			context.types.addAll(snap);
			keys.add(dispatcher.translate(key, context));
		}

		// With no keys, values start from the queue left after the drop; if the last key's
		// translation clears the queue, as NoneInitTrans does, values start empty.
		snap.clear();
		snap.addAll(context.types);

		ArrayList<ST> values = new ArrayList<ST>();
		for (Initialization value : init.valueInits) {
			context.types.clear();
			context.types.addAll(snap);
			values.add(dispatcher.translate(value, context));
		}

		String id = DmlParser.divId();

		ST map_st = stg_file.getInstanceOf("map_sub_box");
		map_st.add("keys", keys);
		map_st.add("values", values);
		map_st.add("divid", id);

		ST init_st = stg_file.getInstanceOf("map_init");
		init_st.add("map_box", map_st);

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + init_st.render()
				+ '\n');

		return init_st;
	}

}
