/*
 * Renders a whole feature as a feature_box holding its annotations, supertypes, attribute box,
 * invariant box and a fresh div id. The feature's reduced name is stored on the shared context
 * before any child is translated. Each supertype's translation is followed by removing the head of
 * context.types. Members are split into attributes and invariants, and each group is rendered into
 * its own box template in declaration order.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.Feature;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.ast.Member;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class FeatureTrans extends NodeTranslator<HtmlContext> {

    public FeatureTrans(NodeDispatcher<HtmlContext> dispatch) {
        super(dispatch);
    }

    @Override
	public ST translate(AstNode node, HtmlContext context) {
        Feature feat = (Feature) node;
		context.feature_name = DmlParser.reduceTypeName(feat.name);
        ST doc_st = null;
        ArrayList<ST> annos = new ArrayList<ST>();
        for (FeatureAnnotation anno : feat.annotations) {
            annos.add(dispatcher.translate((AstNode) anno, context));
        }
        ArrayList<ST> types = new ArrayList<ST>();
        for (NamedType type : feat.supers) {
        	types.add(dispatcher.translate(type, context));
			// There is one head removal per supertype: with supers A and B, the loop removes two
			// entries.
			context.types.remove(); // Remove the type which is not needed anymore
        }
        ArrayList<ST> attrs = new ArrayList<ST>();
        ArrayList<ST> invars = new ArrayList<ST>();
        for (Member mem : feat.members) {
            // Members that are neither Attribute nor Invariant are skipped and do not appear in
            // the output.
            if (mem instanceof Attribute) {
                attrs.add(dispatcher.translate(mem, context));
            } else if (mem instanceof Invariant) {
                invars.add(dispatcher.translate(mem, context));
            }
        }
		ST attr_st = stg_file.getInstanceOf("feature_attribute_box");
		attr_st.add("attrs", attrs);
		ST invar_st = stg_file.getInstanceOf("feature_invariant_box");
		invar_st.add("invars", invars);
		ST feature_st = stg_file.getInstanceOf("feature_box");
		feature_st.add("doc", doc_st);
		feature_st.add("annos", annos);
		feature_st.add("name", DmlParser.obtainTypeName(feat.name));
        // With supers A, B and C, A becomes the type and the subList [B, C] becomes the traits.
        // With no supers, neither slot is set.
        if (!types.isEmpty()) {
			feature_st.add("type", types.get(0));
        	feature_st.add("traits", types.subList(1, types.size()));
        }
		feature_st.add("attrs", attr_st);
		feature_st.add("invars", invar_st);
        feature_st.add("divid", DmlParser.newDivId());
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ feature_st.render() + '\n');
        return feature_st;
    }
}
