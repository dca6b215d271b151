/*
 * Renders a requirement in two calls that share one context. The first call is recognized by
 * require_name still being null. It translates the members: non-null attribute templates go into
 * ctx.attrs, and each invariant's port template goes into the interface package. A later call with
 * the same context emits a type package from the collected attributes, so the interface must be
 * rendered before the types.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.ast.Member;
import edu.ellavo.cis.santos.mdcf.dml.ast.Requirement;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.RequireContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

/**
 * Translate DML requirement nodes into AADL package instances.
 *
 */
public class RequirementTrans extends NodeTranslator<RequireContext>
{

	public RequirementTrans(NodeDispatcher<RequireContext> dispatch)
	{
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, RequireContext ctx)
	{
		ST st = null;
		Requirement req = (Requirement)node;

		if (ctx.require_name == null) {
			// collect data type declarations and port features
			ctx.require_name = DmlParser.reduceTypeName(req.name);
			ArrayList<ST> ports = new ArrayList<ST>();
			for (Member mem : req.members) {
				if (mem instanceof Attribute) {
					ST attr_st = this.dispatcher.translate(mem, ctx);
					if (attr_st != null) {
						ctx.attrs.add(attr_st);
					}
				} else if (mem instanceof Invariant) {
					// An invariant whose predicate is skipped returns null, and that null is still
					// added to the list.
					ports.add(this.dispatcher.translate(mem, ctx));
				}
			}

			st = this.stg_file.getInstanceOf("if_package");
			st.add("req_name", ctx.require_name);
			st.add("pkg_name", ctx.pkg_name);
			st.add("port_features", ports);
			// Only invars is cleared; attrs is kept for the second call, which needs it non-null.
			ctx.invars = null;
		} else if (ctx.attrs != null) {
			// emit collected data type declarations
			st = this.stg_file.getInstanceOf("type_package");
			// pkg_name is not set by these translators, so the caller supplies it before either
			// call; it names both packages.
			st.add("pkg_name", ctx.pkg_name);
			st.add("data_types", ctx.attrs);
		}
		if (st != null) {
			xdml.bugPrintln(this.getClass().getSimpleName() + ":\n"
					+ st.render() + "\n");
		}
		return st;
	}
}
