/*
 * Holds a min and max pair. The pair is read either from a feature initializer's min and max
 * attributes or from a single value used for both bounds.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

public class Range extends PseudoAstNode {
	public String min;
	public String max;
	
	public Range(String inst_name, FeatureInit finit, String model_path) {
		super(inst_name, model_path);
		
		// Other attributes are ignored. A bound that is missing stays null and prints as null.
		for (Attribute attr: finit.attributes) {
			if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
				continue;
			else if (attr.name.equals("min"))
				min = ((BasicInit) attr.init.get()).value;
			else if (attr.name.equals("max"))
				max = ((BasicInit) attr.init.get()).value;
		}
		
		xdml.bugPrintln(toString(""));
	}
	
	/**
	 * Builds a single-point range. For example, value 5 gives min 5 and max 5.
	 */
	public Range(String inst_name, String value, String model_path) {
		super(inst_name, model_path);
		min = value;
		max = value;
		
		xdml.bugPrintln(toString(""));
	}

	@Override
	public String toString(String ind) {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName() + "::" + inst_name);
		sb.append("\n  " + ind + "min = " + min);
		sb.append("\n  " + ind + "max = " + max);
		if (ind.isEmpty())
			sb.append('\n');
		return sb.toString();
	}
}
