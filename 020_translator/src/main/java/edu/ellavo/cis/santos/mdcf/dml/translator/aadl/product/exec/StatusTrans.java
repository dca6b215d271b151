/*
 * Translates a status group. The status becomes context.group. Then its exchange and its
 * rep_exchange, each when non-null, are dispatched in that order and collected into a group_feats
 * template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Status;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class StatusTrans extends NodeTranslator<ProductContext>
{
	public StatusTrans(NodeDispatcher<ProductContext> dispatch)
	{
		super(dispatch);
	}

	public ST translate(PseudoAstNode node, ProductContext context)
	{
		Status stat = (Status)node;
		
		context.group = stat;
		
		// The list is allocated only when at least one exchange is present, so the adds below
		// never see a null list. A status with neither exchange returns null.
		ArrayList<ST> exch_sts = (stat.exchange == null && stat.rep_exchange == null) ? null : new ArrayList<ST>();
		if (stat.exchange != null)
			exch_sts.add(dispatcher.translate(stat.exchange, context));
		if (stat.rep_exchange != null)
			exch_sts.add(dispatcher.translate(stat.rep_exchange, context));

		ST st = this.stg_file.getInstanceOf("group_feats");
		st.add("exchs", exch_sts);

		xdml.bugPrintln(this.getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return exch_sts != null ? st : null;
	}
}
