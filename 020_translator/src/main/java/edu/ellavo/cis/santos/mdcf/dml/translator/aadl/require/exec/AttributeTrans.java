/*
 * Turns a requirement attribute into a numeric data type template when its type is one of four
 * known names, and returns null otherwise. The attribute's type is first dispatched so that
 * NamedTypeTrans reduces its name. That reduced name then selects the nomenclature code placed in
 * the template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.RequireContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

/**
 * Translate DML AST attribute nodes into AADL abstract type instance.
 *
 */
public class AttributeTrans extends NodeTranslator<RequireContext>
{

	public AttributeTrans(NodeDispatcher<RequireContext> dispatch)
	{
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, RequireContext ctx)
	{
		ST st;
		Attribute attr = (Attribute)node;
		// Dispatching the type also overwrites ctx.last_type_name as a side effect.
		ST type_st = this.dispatcher.translate(attr.type, ctx);

		st = resolvePayload(attr.name,
				type_st.getAttribute("name").toString());
		if (st != null) {
			xdml.bugPrintln(this.getClass().getSimpleName() + ":\n"
					 + st.render() + "\n");
		}
		return st;
	}

	/**
	 * Configure payload type instance using application-specific mappings.
	 */
	private ST resolvePayload(String name, String type_name)
	{
		ST st = null;
		// Matching is exact and case-sensitive: for example, type name ICE_SpO2_Numeric gives an
		// Integer numeric_type with nomen MDC_PULS_OXIM_SAT_O2. Any unlisted name leaves st null,
		// and RequirementTrans then drops the attribute.
		if (type_name.equals("ICE_EtCo2_Numeric")) {
			st = this.stg_file.getInstanceOf("numeric_type");
			st.add("name", name);
			st.add("type", "Integer");
			st.add("nomen", "MDC_CONC_AWAY_CO2_ET");
		} else if (type_name.equals("ICE_PulseRate_Numeric")) {
			st = this.stg_file.getInstanceOf("numeric_type");
			st.add("name", name);
			st.add("type", "Integer");
			st.add("nomen", "MDC_PULS_RATE");
		} else if (type_name.equals("ICE_RespiratoryRate_Numeric")) {
			st = this.stg_file.getInstanceOf("numeric_type");
			st.add("name", name);
			st.add("type", "Integer");
			st.add("nomen", "MDC_CO2_RESP_RATE");
		} else if (type_name.equals("ICE_SpO2_Numeric")) {
			st = this.stg_file.getInstanceOf("numeric_type");
			st.add("name", name);
			st.add("type", "Integer");
			st.add("nomen", "MDC_PULS_OXIM_SAT_O2");
		}
		return st;
	}
}
