/*
 * Renders an initializer that wraps a single inner initializer. It consumes one entry of the
 * shared type queue, then dispatches the inner value into a "some_init" template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.SomeInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class SomeInitTrans extends NodeTranslator<HtmlContext> {

	public SomeInitTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		SomeInit init = (SomeInit) node;
		// Removing the head entry first means the inner initializer sees the queue starting at the
		// next entry; if the queue is empty, this call throws.
		context.types.remove();
		ST st = stg_file.getInstanceOf("some_init");
		st.add("value", dispatcher.translate(init.init, context));
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
