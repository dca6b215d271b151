/*
 * Renders a tuple initializer by translating its element initializers in order and listing their
 * templates in a "tuple_init" template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Initialization;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class TupleInitTrans extends NodeTranslator<HtmlContext> {

	public TupleInitTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		TupleInit init = (TupleInit) node;
		// Takes this initializer's own entry off the head of context.types.
		context.types.remove();
		ArrayList<ST> inits = new ArrayList<ST>();
		// Unlike the sequence and set initializers, the queue is not restored between elements, so
		// each element continues from wherever the previous one stopped consuming entries.
		for (Initialization tinit : init.inits)
			inits.add(dispatcher.translate(tinit, context));
		ST st = stg_file.getInstanceOf("tuple_init");
		st.add("values", inits);
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
