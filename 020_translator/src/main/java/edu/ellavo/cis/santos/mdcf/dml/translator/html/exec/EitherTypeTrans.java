/*
 * Renders an either type by placing its first two choice types in the lname and rname slots of
 * either_type. Before that, it adds the either type itself to context.types, so this entry comes
 * ahead of anything the choice translations add.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.EitherType;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class EitherTypeTrans extends NodeTranslator<HtmlContext> {

	public EitherTypeTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

    @Override
	public ST translate(AstNode node, HtmlContext context) {
        EitherType type = (EitherType) node;
		context.types.add(type);
		ST st = stg_file.getInstanceOf("either_type");
		// TODO: Make it general (CHECK?)
		ST lname = dispatcher.translate(type.choiceTypes.get(0), context);
		ST rname = dispatcher.translate(type.choiceTypes.get(1), context);

		st.add("lname", lname);
		st.add("rname", rname);
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
		return st;
	}
}
