/*
 * Renders an either-valued initial value as either_init. It fills lvalue when the index is 0 and
 * rvalue for any other index.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.EitherInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class EitherInitTrans extends NodeTranslator<HtmlContext> {

    public EitherInitTrans(NodeDispatcher<HtmlContext> dispatch) {
        super(dispatch);
    }

    @Override
	public ST translate(AstNode node, HtmlContext context) {
        EitherInit init = (EitherInit) node;
		context.types.remove(); // Remove a type which is not needed anymore
		ST st = stg_file.getInstanceOf("either_init");
		// Suppose the queue holds the either type followed by its left and right choice types. The
		// head removal above drops the either type. For index 0, the init consumes the left type
		// and the right one goes to cleanResidual. For other indices, the left one goes to
		// cleanResidual first, so the init finds the right type at the head.
		if (init.index == 0) {
			st.add("lvalue", dispatcher.translate(init.init, context));
			context.cleanResidual(context.types.remove());
		} else {
			context.cleanResidual(context.types.remove());
			st.add("rvalue", dispatcher.translate(init.init, context));
		}
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
		return st;
	}
}
