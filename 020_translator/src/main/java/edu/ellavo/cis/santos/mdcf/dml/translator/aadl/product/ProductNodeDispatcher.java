/*
 * Routes each product pseudo-AST node to its matching translator in the exec package and returns
 * the StringTemplate that translator produces. The constructor loads the template group directory
 * and the dev-to-aadl.stg group file into the inherited stg_dir and stg_file fields. Both use $ as
 * the start and stop delimiter, so templates must be written that way. Each translator is
 * constructed with this dispatcher as its argument.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.ActionExchangeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.ActionTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.AlertTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.ChannelTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.DeviceTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.GetExchangeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.MetricTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.PeriodicExchangeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.ProductTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.SetExchangeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.SettingTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.SporadicExchangeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec.StatusTrans;

import java.net.URISyntaxException;
import java.net.URL;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroupDir;
import org.stringtemplate.v4.STGroupFile;

public class ProductNodeDispatcher extends NodeDispatcher<ProductContext> {
	
	public ProductNodeDispatcher() throws URISyntaxException {
		String ppath = "edu/ellavo/cis/santos/mdcf/dml/translator/aadl/product/view";
		String fname = "dev-to-aadl.stg";
		
		// The view directory is found through the class loader, and getResource returns null if it
		// is not on the classpath. The group file is located by the same classpath-relative path.
		URL url = getClass().getClassLoader().getResource(ppath);
		stg_dir = new STGroupDir(url, "UTF-8", '$', '$');
		stg_file = new STGroupFile(ppath + '/' + fname, '$', '$');
	}

	@Override
	public ST translate(PseudoAstNode node, ProductContext context) {
		ST st = null;
		// The tests run in order and the first instanceof match wins, so a subclass of a listed
		// node type must be tested before its parent. A new translator object is created on every
		// call.
		if (node instanceof Action)
			st = (new ActionTrans(this)).translate(node, context);
		else if (node instanceof ActionExchange)
			st = (new ActionExchangeTrans(this)).translate(node, context);
		else if (node instanceof Alert)
			st = (new AlertTrans(this)).translate(node, context);
		else if (node instanceof Channel)
			st = (new ChannelTrans(this)).translate(node, context);
		else if (node instanceof Device)
			st = (new DeviceTrans(this)).translate(node, context);
		else if (node instanceof GetExchange)
			st = (new GetExchangeTrans(this)).translate(node, context);
		else if (node instanceof Metric)
			st = (new MetricTrans(this)).translate(node, context);
		else if (node instanceof PeriodicExchange)
			st = (new PeriodicExchangeTrans(this)).translate(node, context);
		else if (node instanceof Product)
			st = (new ProductTrans(this)).translate(node, context);
		else if (node instanceof SetExchange)
			st = (new SetExchangeTrans(this)).translate(node, context);
		else if (node instanceof Setting)
			st = (new SettingTrans(this)).translate(node, context);
		else if (node instanceof SporadicExchange)
			st = (new SporadicExchangeTrans(this)).translate(node, context);
		else if (node instanceof Status)
			st = (new StatusTrans(this)).translate(node, context);
		else
			throw new Error("Interpreting unknown AST node type, " + node.getClass().getSimpleName());
		
		return st;
	}
}
