/*
 * Reduces a named type to its short name, records it in the context and wraps it in a named_type
 * template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.RequireContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

/**
 * Translate named type AST nodes into AADL named type instances.
 *
 */
public class NamedTypeTrans extends NodeTranslator<RequireContext>
{

	public NamedTypeTrans(NodeDispatcher<RequireContext> dispatch)
	{
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, RequireContext ctx)
	{
		NamedType type = (NamedType)node;

		// The invariant translator reads last_type_name right after dispatching the exchange-kind
		// type, to get the port role, so each call replaces the previous value.
		ctx.last_type_name = DmlParser.reduceTypeName(type.name);
		ST st = this.stg_file.getInstanceOf("named_type");
		st.add("name", ctx.last_type_name);
		xdml.bugPrintln(this.getClass().getSimpleName() + ":\n" + st.render()
				+ "\n");
		return st;
	}
}
