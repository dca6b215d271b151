/*
 * Renders one attribute declaration as an attribute_line template holding its annotations, name,
 * type and initial value. An absent initial value is rendered through a NoneInit. Feature and map
 * initial values get a generated div id and are wrapped in a box template; other lines are
 * returned unwrapped.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.AttributeAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class AttributeTrans extends NodeTranslator<HtmlContext> {

    public AttributeTrans(NodeDispatcher<HtmlContext> dispatch) {
        super(dispatch);
    }

    @Override
	public ST translate(AstNode node, HtmlContext parentContext) {
        Attribute attr = (Attribute) node;
		// Children are translated against a fresh context, not parentContext. The type entries
		// they add and remove therefore stay local to this attribute and never reach the caller's
		// queue.
		HtmlContext context = new HtmlContext();
        ST doc_st = null;
        ArrayList<ST> annos = new ArrayList<ST>();
        for (AttributeAnnotation anno : attr.annotations) {
            annos.add(dispatcher.translate((AstNode) anno, context));
        }
        // The type must be translated before the init. Type translators such as EitherTypeTrans
        // add entries to context.types, and init translators such as BasicInitTrans remove them.
        ST type_st = dispatcher.translate(attr.type, context);
        ST init_st =
                attr.init.isPresent() ? dispatcher.translate(attr.init.get(),
                		context) : dispatcher.translate(new NoneInit(), context);
		ST st_attr = stg_file.getInstanceOf("attribute_line");
        st_attr.add("doc", doc_st);
        st_attr.add("annos", annos);
        st_attr.add("name", DmlParser.obtainTypeName(attr.name));
        st_attr.add("type", type_st);
        st_attr.add("init", init_st);
		ST line_st = st_attr;
		// With no init, or an init of any other kind, line_st stays the plain attribute line.
		if (attr.init.isPresent())
			if (attr.init.get() instanceof FeatureInit) {
				st_attr.add("divid", DmlParser.newDivId());
				line_st = stg_file.getInstanceOf("attribute_line_box");
				line_st.add("attr", st_attr);
			} else if (attr.init.get() instanceof MapInit) {
				st_attr.add("divid", DmlParser.newDivId());
				line_st = stg_file.getInstanceOf("map_line_box");
				line_st.add("attr", st_attr);
			}

		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ line_st.render() + '\n');

		return line_st;
	}
}
