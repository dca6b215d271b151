/*
 * Renders a feature-valued initial value. The first listed type becomes the feature_init type, the
 * remaining types become traits, and the attributes are rendered inside an attribute_sub_box
 * tagged with DmlParser.divId(). Entries are removed from both ends of context.types as the types
 * are translated.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class FeatureInitTrans extends NodeTranslator<HtmlContext> {

    public FeatureInitTrans(NodeDispatcher<HtmlContext> dispatch) {
        super(dispatch);
    }

    @Override
    public ST translate(AstNode node, HtmlContext context) {
        FeatureInit init = (FeatureInit) node;
        context.types.remove(); // Remove 1st type which is not needed anymore
		ST type = dispatcher.translate(init.types.get(0), context);
		ArrayList<ST> traits = new ArrayList<ST>();
		for (int i = 1; i < init.types.size(); i++) {
			traits.add(dispatcher.translate(init.types.get(i), context));
			// Each trait's translation is followed by removing the tail entry. With three listed
			// types, the loop runs for indices 1 and 2 and removes two tail entries.
			context.types.removeLast();
		}
		ArrayList<ST> attrs = new ArrayList<ST>();
        // If attributes are routed to AttributeTrans, which builds its own fresh context, this
        // queue is not touched between the two head removals.
        for (Attribute attr : init.attributes) {
            attrs.add(dispatcher.translate(attr, context));
        }
        context.types.remove(); // Remove feature type which is not needed anymore
		String id = DmlParser.divId();
		ST attr_box = stg_file.getInstanceOf("attribute_sub_box");
        attr_box.add("attrs", attrs);
		attr_box.add("divid", id);
		ST init_st = stg_file.getInstanceOf("feature_init");
		init_st.add("type", type);
		init_st.add("traits", traits);
		init_st.add("attr_box", attr_box);
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ init_st.render() + '\n');
        return init_st;
    }

}
