/*
 * Renders one requirement node as an HTML feature box using StringTemplate. The requirement's
 * reduced name is stored in the shared HtmlContext. Each attribute and invariant member is
 * dispatched to its own translator. The two result lists are wrapped in separate sub-boxes, which
 * are nested inside the outer "feature_box" template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.ast.Member;
import edu.ellavo.cis.santos.mdcf.dml.ast.Requirement;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class RequirementTrans extends NodeTranslator<HtmlContext> {

	public RequirementTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		Requirement req = (Requirement) node;
		// This is set before any member is dispatched, so it is already in the context while the
		// member translators run; the next requirement translated overwrites it.
		context.requirement_name = DmlParser.reduceTypeName(req.name);
		
		ArrayList<ST> attrs = new ArrayList<ST>();
		ArrayList<ST> invars = new ArrayList<ST>();
		// Members keep their source order within each list, and a member that is neither an
		// Attribute nor an Invariant produces no output.
		for (Member mem : req.members) {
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
		
		ST box = stg_file.getInstanceOf("feature_box");
		// The displayed name comes from obtainTypeName, while the context field above uses
		// reduceTypeName.
		box.add("name", DmlParser.obtainTypeName(req.name));
		box.add("attrs", attr_st);
		box.add("invars", invar_st);
		// Each box gets a fresh id from DmlParser.newDivId().
		box.add("divid", DmlParser.newDivId());
		
		// The message string is built and render() runs on every call, before xdml.bugPrintln
		// receives it.
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + box.render() + '\n');
		return box;
	}

}
