/*
 * Builds a metric channel group from a DML feature initializer. It reads the physiological id, the
 * unit code and a range, and turns each entry of the alerts and exchanges maps into an Alert or an
 * Exchange subclass. Each child gets an instance name and a model path built from this metric's
 * name, the map name and the entry key. All parsing happens in the constructor, and toString then
 * renders the collected state as an indented dump.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

public class Metric extends Group {
	public String physio_id;
	public String unit_code;
	public Range range;
	public ArrayList<Alert> alerts = new ArrayList<Alert>();
	public ArrayList<Exchange> exchanges = new ArrayList<Exchange>();
	
	public Metric(String inst_name, FeatureInit finit, String model_path) {
		super(inst_name, finit, model_path);
		
		String name = inst_name;
		for (Attribute attr: finit.attributes) {
			// Attributes with no initializer, or with an explicit none, are skipped, and names
			// that match no branch are ignored. Each branch casts to the init kind it expects, so
			// an init of another kind throws ClassCastException.
			if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
				continue;
			else if (attr.name.equals("MDC_ATTR_ID_PHYSIO"))
				physio_id = ((BasicInit) attr.init.get()).value;
			else if (attr.name.equals("MDC_ATTR_UNIT_CODE"))
				unit_code = ((BasicInit) attr.init.get()).value;
			else if (attr.name.equals("alerts")) {
				MapInit minit = (MapInit) attr.init.get();
				// keyInits and valueInits are parallel lists, so key i pairs with value i. For
				// example, with name hr, map alerts and key low, the alert is named hr_alerts_low
				// and its path is <model_path>.alerts[\"low\"], with the backslashes kept
				// literally.
				for (int i = 0; i < minit.keyInits.size(); i++) {
					String mkey = ((BasicInit) minit.keyInits.get(i)).value;
					alerts.add(new Alert(name + '_' + attr.name + '_' + mkey, (FeatureInit) minit.valueInits.get(i), model_path + '.' + attr.name + "[\\\"" + mkey + "\\\"]"));
				}
			}
			else if (attr.name.equals("exchanges")) {
				MapInit minit = (MapInit) attr.init.get();
				for (int i = 0; i < minit.keyInits.size(); i++) {
					String mkey = ((BasicInit) minit.keyInits.get(i)).value;
					FeatureInit ex_init = (FeatureInit) minit.valueInits.get(i);
					Exchange exch = null;
					// The exchange kind comes from substring tests on the lowercased reduced name
					// of the first declared type. The tests run in the order action, get, set,
					// periodic, sporadic, and the first match wins. A name that matches none of
					// them leaves exch null.
					String ex_name = DmlParser.reduceTypeName(ex_init.types.get(0).name).toLowerCase();
					String ename = name + '_' + attr.name + '_' + mkey;
					if (ex_name.contains("action"))
						exch = new ActionExchange(ename, ex_init, model_path + '.' + attr.name + "[\\\"" + mkey + "\\\"]");
					else if (ex_name.contains("get"))
						exch = new GetExchange(ename, ex_init, model_path + '.' + attr.name + "[\\\"" + mkey + "\\\"]");
					else if (ex_name.contains("set"))
						exch = new SetExchange(ename, ex_init, model_path + '.' + attr.name + "[\\\"" + mkey + "\\\"]");
					else if (ex_name.contains("periodic"))
						exch = new PeriodicExchange(ename, ex_init, model_path + '.' + attr.name + "[\\\"" + mkey + "\\\"]");
					else if (ex_name.contains("sporadic"))
						exch = new SporadicExchange(ename, ex_init, model_path + '.' + attr.name + "[\\\"" + mkey + "\\\"]");
					
					// An unrecognised exchange is dropped, and the logged message names only the
					// metric, not the key.
					if (exch != null)
						exchanges.add(exch);
					else
						xdml.bugPrintln("\n!!! Failed to add exchange " + name + " to metric channel group. !!!\n");
				}
			}
			else if (attr.name.equals("observedValue")) {
				// do nothing
			}
			else if (attr.name.equals("range"))
				range = new Range(attr.name, (FeatureInit) attr.init.get(), model_path);
		}
		
		// The finished node is passed to xdml.bugPrintln as a top-level dump once all attributes
		// have been read.
		xdml.bugPrintln(toString(""));
	}

	@Override
	public String toString(String ind) {
		// Each nesting level adds four spaces to ind, and only the top-level call, with an empty
		// ind, ends with a newline. A missing range leaves its label empty.
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName() + "::" + inst_name);
		sb.append("\n  " + ind + "type = " + type);
		sb.append("\n  " + ind + "physio_id = " + physio_id);
		sb.append("\n  " + ind + "unit_code = " + unit_code);
		sb.append("\n  " + ind + "range = ");
		if (range != null)
			sb.append("\n    " + ind + range.toString(ind + "    "));
		sb.append("\n  " + ind + "alerts = ");
		for (Alert alert: alerts)
			sb.append("\n    " + ind + alert.toString(ind + "    "));
		sb.append("\n  " + ind + "exchanges = ");
		for (Exchange exchange: exchanges)
			sb.append("\n    " + ind + exchange.toString(ind + "    "));
		
		if (ind.isEmpty())
			sb.append('\n');
		return sb.toString();
	}
}
