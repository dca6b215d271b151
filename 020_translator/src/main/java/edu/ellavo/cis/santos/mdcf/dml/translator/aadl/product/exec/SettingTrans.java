/*
 * Translates a setting group. The setting becomes context.group. Then its get exchange and its set
 * exchange, each when present, are dispatched in that order and collected into a group_feats
 * template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Setting;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

public class SettingTrans extends NodeTranslator<ProductContext>
{
	public SettingTrans(NodeDispatcher<ProductContext> dispatch)
	{
		super(dispatch);
	}

	public ST translate(PseudoAstNode node, ProductContext context)
	{
		Setting sett = (Setting)node;
		
		context.group = sett;
		
		// The list stays null until an exchange exists. A setting with neither get nor set
		// therefore makes the method return null instead of a template.
		ArrayList<ST> exch_sts = null;
		if (sett.get != null)
		{
			exch_sts = new ArrayList<ST>();
			exch_sts.add(dispatcher.translate(sett.get, context));
		}
		if (sett.set != null)
		{
			// This covers a setting that has only a set exchange, where the get branch did not
			// create the list.
			if (exch_sts == null)
				exch_sts = new ArrayList<ST>();
			exch_sts.add(dispatcher.translate(sett.set, context));
		}

		ST st = this.stg_file.getInstanceOf("group_feats");
		st.add("exchs", exch_sts);

		xdml.bugPrintln(this.getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return exch_sts != null ? st : null;
	}
}
