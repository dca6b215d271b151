/*
 * Renders a sequence initializer as a "seq_init" template by translating each element initializer
 * in turn. The shared type queue in HtmlContext is reset to the same state before every element.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Initialization;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.Type;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;

import org.stringtemplate.v4.ST;

public class SeqInitTrans extends NodeTranslator<HtmlContext> {

	public SeqInitTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		SeqInit init = (SeqInit) node;
		// Drops the head entry of context.types, the one this initializer consumes; if the queue
		// is empty, the no-argument remove throws.
		context.types.remove();
		// Element translations may consume queue entries, so this snapshot is used to restore the
		// queue before each element; for example, with [A, B] left, element one takes A, and
		// without the restore element two would start at B instead of A.
		Deque<Type> snap = new LinkedList<Type>(context.types);
		ArrayList<ST> inits = new ArrayList<ST>();
		for (Initialization sinit : init.inits) {
			context.types.clear();
			context.types.addAll(snap);
			inits.add(dispatcher.translate(sinit, context));
		}
		ST st = stg_file.getInstanceOf("seq_init");
		st.add("values", inits);
		
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
