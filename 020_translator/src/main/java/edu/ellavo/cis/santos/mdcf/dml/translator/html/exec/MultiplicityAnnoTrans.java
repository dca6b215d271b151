/*
 * Renders a multiplicity annotation as an anno_multi template of its lower bound, its upper bound
 * and, when present, a type name.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.MultiplicityAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class MultiplicityAnnoTrans extends NodeTranslator<HtmlContext> {

	public MultiplicityAnnoTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {

		MultiplicityAnnotation anno = (MultiplicityAnnotation) node;

		ST st = stg_file.getInstanceOf("anno_multi");
		st.add("lo", anno.lo);
		// Any upper bound of zero or below renders as "*", so lo 1 with hi 0 becomes 1 and *,
		// while hi 3 stays 3.
		st.add("hi", anno.hi > 0 ? anno.hi : "*");
		// Without a type name the clas attribute is never set.
		if (anno.typeName.isPresent()) {
			st.add("clas", anno.typeName.get());
		}

		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');

		return st;
	}

}
