/*
 * Builds a setting channel group from a feature initializer. It holds a physiological id, a unit
 * code and optional get and set exchanges, and it accepts payload attributes but ignores them. The
 * child exchanges are named <name>_get or <name>_set, with path <model_path>.get or
 * <model_path>.set.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.SomeInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

public class Setting extends Group {
	public String physio_id;
	public String unit_code;
	public GetExchange get;
	public SetExchange set;
	
	public Setting(String inst_name, FeatureInit finit, String model_path) {
		super(inst_name, finit, model_path);
		
		String name = inst_name;
		// Unset or none-valued attributes are skipped, and unrecognised names fall through without
		// effect.
		for (Attribute attr: finit.attributes) {
			if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
				continue;
			else if (attr.name.equals("MDC_ATTR_ID_PHYSIO"))
				physio_id = ((BasicInit) attr.init.get()).value;
			else if (attr.name.equals("MDC_ATTR_UNIT_CODE"))
				unit_code = ((BasicInit) attr.init.get()).value;
			else if (attr.name.equals("get"))
				get = new GetExchange(name + '_' + attr.name, (FeatureInit) attr.init.get(), model_path + '.' + attr.name);
			else if (attr.name.equals("set") && attr.init.isPresent())
				set = new SetExchange(name + '_' + attr.name, (FeatureInit) ((SomeInit) attr.init.get()).init, model_path + '.' + attr.name);
			else if (attr.name.equals("get_payload")) {
				// payloads are ignored
			}
			else if (attr.name.equals("set_payload")) {
				// payloads are ignored
			}
		}
		
		xdml.bugPrintln(toString(""));
	}

	@Override
	public String toString(String ind) {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName() + "::" + inst_name);
		sb.append("\n  " + ind + "type = " + type);
		sb.append("\n  " + ind + "physio_id = " + physio_id);
		sb.append("\n  " + ind + "unit_code = " + unit_code);
		sb.append("\n  " + ind + "get = ");
		// An absent get or set leaves its label with nothing after it, unlike the null text that
		// exchanges print.
		if (get != null)
			sb.append("\n    " + ind + get.toString(ind + "    "));
		sb.append("\n  " + ind + "set = ");
		if (set != null)
			sb.append("\n    " + ind + set.toString(ind + "    "));
		if (ind.isEmpty())
			sb.append('\n');
		return sb.toString();
	}
}
