/*
 * Turns a periodic-exchange node into a filled periodic_exch template, following the same pattern
 * as the get and set exchange translators but with no service time. The group held in
 * context.group chooses the extra fields. An Action gives its action id, a Metric or Setting gives
 * its physio id and unit code, and any other group gives none. context.group must already be set
 * by the enclosing group translator, since its type is always read.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Action;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Alert;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Metric;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PeriodicExchange;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Setting;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Status;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class PeriodicExchangeTrans extends NodeTranslator<ProductContext>
{
	public PeriodicExchangeTrans(NodeDispatcher<ProductContext> dispatch)
	{
		super(dispatch);
	}

	public ST translate(PseudoAstNode node, ProductContext context)
	{
		PeriodicExchange exch = (PeriodicExchange)node;
		
		String action = null;
		String physio = null;
		String unit = null;
		String code = null;
		String source = null;
		// The instanceof tests run in order and at most one branch assigns anything. Code and
		// source are assigned by no branch and stay null.
		if (context.group instanceof Action)
			action = ((Action)context.group).action_id;
		else if (context.group instanceof Alert)
		{
		}
		else if (context.group instanceof Metric)
		{
			physio = ((Metric)context.group).physio_id;
			unit = ((Metric)context.group).unit_code;
		}
		else if (context.group instanceof Setting)
		{
			physio = ((Setting)context.group).physio_id;
			unit = ((Setting)context.group).unit_code;
		}
		else if (context.group instanceof Status)
		{
		}
		
		ST st = this.stg_file.getInstanceOf("periodic_exch");
		st.add("name", exch.inst_name);
		// A null context.group makes this line throw rather than producing a partial template.
		st.add("type", context.group.type);
		// Only the separation interval is passed. No serv attribute is added, so any reference to
		// serv in periodic_exch sees no value.
		st.add("sep", exch.separation_interval);
		st.add("action", action);
		st.add("physio", physio);
		st.add("unit", unit);
		st.add("code", code);
		st.add("source", source);
		st.add("path", exch.model_path);

		// The render call in the argument runs on every translation, before bugPrintln decides
		// anything.
		xdml.bugPrintln(this.getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}
}
