/*
 * Renders a const annotation with the anno_const template. The level is always supplied; the
 * qualifier is supplied only when it is non-empty.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.ConstAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class ConstAnnoTrans extends NodeTranslator<HtmlContext> {

	public ConstAnnoTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		ConstAnnotation anno = (ConstAnnotation) node;
		ST st = stg_file.getInstanceOf("anno_const");
		st.add("level", anno.level);
		// With an empty qualifier the qual attribute is never set, so the template sees it as
		// missing rather than as an empty value.
		if (!anno.qualifier.isEmpty())
			st.add("qual", anno.qualifier);
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
		return st;
	}
}
