/*
 * Translates the root product node. It stores the product in context.product and dispatches each
 * device in list order. The device templates, the instance name and a generation timestamp then go
 * into the product template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Device;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Product;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.stringtemplate.v4.ST;

public class ProductTrans extends NodeTranslator<ProductContext>
{
	public ProductTrans(NodeDispatcher<ProductContext> dispatch)
	{
		super(dispatch);
	}

	public ST translate(PseudoAstNode node, ProductContext context)
	{
		Product prod = (Product)node;
		
		// This is set before the device loop so that device translators and their children can
		// reach the product through the shared context.
		context.product = prod;
		
		ArrayList<ST> dev_sts = new ArrayList<ST>();
		for (Device dev : prod.devices)
			dev_sts.add(dispatcher.translate(dev, context));

		ST st = this.stg_file.getInstanceOf("product");
		st.add("name", prod.inst_name);
		st.add("vmds", dev_sts);
		// The time is formatted with the default locale and time zone: an unpadded day, an
		// abbreviated month name, a four-digit year and 24-hour time. Output therefore differs
		// from run to run.
		st.add("date", new SimpleDateFormat("d-MMM-yyyy, HH:mm").format(Calendar.getInstance().getTime()));

		xdml.bugPrintln(this.getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}
}
