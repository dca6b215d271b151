/*
 * Builds a set exchange from a feature initializer. It carries two optional Ranges, a separation
 * interval and a service time, and renders them for debug output.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

public class SetExchange extends Exchange {
	public Range separation_interval;
	public Range service_time;
	
	public SetExchange(String inst_name, FeatureInit finit, String model_path) {
		super(inst_name, model_path);
		
		// The DML attribute serviceTime maps to service_time. Both Ranges take the attribute name
		// as their instance name and share this exchange's model path. Unmatched attributes are
		// ignored.
		for (Attribute attr: finit.attributes) {
			if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
				continue;
			else if (attr.name.equals("separation_interval"))
				separation_interval = new Range(attr.name, (FeatureInit) attr.init.get(), model_path);
			else if (attr.name.equals("serviceTime"))
				service_time = new Range(attr.name, (FeatureInit) attr.init.get(), model_path);
		}
		
		xdml.bugPrintln(toString(""));
	}

	@Override
	public String toString(String ind) {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName() + "::" + inst_name);
		sb.append("\n  " + ind + "separation_interval = ");
		// An absent Range prints as null followed by a newline.
		sb.append((separation_interval != null) ? separation_interval.toString("  " + ind) : "null\n");
		sb.append("\n  " + ind + "service_time = ");
		sb.append((service_time != null) ? service_time.toString("  " + ind) : "null\n");
		sb.append("\n  " + ind + "model_path = " + model_path);
		if (ind.isEmpty())
			sb.append('\n');
		return sb.toString();
	}
}
