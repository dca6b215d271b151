/*
 * Translates a metric group. It records the metric as context.group, dispatches each exchange and
 * then each alert, and wraps all the resulting templates in one group_feats template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Alert;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Exchange;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Metric;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class MetricTrans extends NodeTranslator<ProductContext>
{
	public MetricTrans(NodeDispatcher<ProductContext> dispatch)
	{
		super(dispatch);
	}

	public ST translate(PseudoAstNode node, ProductContext context)
	{
		Metric metr = (Metric)node;
		
		// This must come before the loops, because the exchange translators read physio_id,
		// unit_code and type from context.group.
		context.group = metr;
		
		// The list is created unconditionally, so the null test in the return always passes. A
		// metric with no exchanges or alerts still yields a template holding an empty list.
		ArrayList<ST> exch_sts = new ArrayList<ST>();
		for (Exchange exch : metr.exchanges)
			exch_sts.add(dispatcher.translate(exch, context));
		for (Alert alrt : metr.alerts)
			exch_sts.add(dispatcher.translate(alrt, context));

		ST st = this.stg_file.getInstanceOf("group_feats");
		st.add("exchs", exch_sts);

		xdml.bugPrintln(this.getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return exch_sts != null ? st : null;
	}
}
