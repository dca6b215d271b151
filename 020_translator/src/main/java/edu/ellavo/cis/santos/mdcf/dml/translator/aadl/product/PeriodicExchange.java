/*
 * Builds a periodic exchange whose only parsed setting is separation_interval, held as a Range,
 * and renders it for debug output.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

public class PeriodicExchange extends Exchange {
	public Range separation_interval;
	
	public PeriodicExchange(String inst_name, FeatureInit finit, String model_path) {
		super(inst_name, model_path);
		
		// Only a present, non-none separation_interval attribute is used. Its Range takes the
		// attribute name as its instance name and shares this exchange's model path.
		for (Attribute attr: finit.attributes) {
			if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
				continue;
			else if (!attr.name.equals("separation_interval"))
				continue;
			
			separation_interval = new Range(attr.name, (FeatureInit) attr.init.get(), model_path);
		}
		
		xdml.bugPrintln(toString(""));
	}

	@Override
	public String toString(String ind) {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName() + "::" + inst_name);
		sb.append("\n  " + ind + "separation_interval = ");
		// A missing interval prints as null followed by a newline.
		sb.append((separation_interval != null) ? separation_interval.toString("  " + ind) : "null\n");
		sb.append("\n  " + ind + "model_path = " + model_path);
		if (ind.isEmpty())
			sb.append('\n');
		return sb.toString();
	}
}
