package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureLevelAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

/**
 * Translates a feature level annotation into "anno_feat" with its level, adding the qualifier only
 * when it is not empty.
 */
public class FeatureLevelAnnoTrans extends NodeTranslator<HtmlContext> {

	public FeatureLevelAnnoTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		FeatureLevelAnnotation anno = (FeatureLevelAnnotation) node;
		ST st = stg_file.getInstanceOf("anno_feat");
		st.add("level", anno.level);
		if (!anno.qualifier.isEmpty())
			st.add("qual", anno.qualifier);
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
		return st;
	}
}
