/*
 * Builds the root product node from a DML feature. It reads the system id and type, a manufacturer
 * model, and one Device per entry of the vmds map, then dumps itself. The instance name comes from
 * the reduced feature name, while pkg_name keeps the full name. Device names and paths are built
 * from the map keys.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.Feature;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.Member;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

public class Product extends PseudoAstNode {
	public String pkg_name;
	public String system_id;
	public String system_type;
	public ManufacturerModel manufacturer_model;
	public ArrayList<Device> devices = new ArrayList<Device>();

	public Product(Feature feature) {
		// super receives a null model path. model_path is then set to inst_name, which already has
		// spaces replaced by underscores, so every child path starts from the cleaned name.
		super(DmlParser.reduceTypeName(feature.name), null);
		pkg_name = feature.name;
		model_path = inst_name;
		
		// Only Attribute members are read, and all other members are skipped.
		for (Member mem: feature.members) {
			if (!(mem instanceof Attribute))
				continue;
			
			Attribute attr = (Attribute) mem;
			if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
				continue;
			else if (attr.name.equals("IEEE11073_MDC_ATTR_SYS_ID"))
				system_id = ((BasicInit) attr.init.get()).value;
			else if (attr.name.equals("IEEE11073_MDC_ATTR_SYS_TYPE"))
				system_type = ((BasicInit) attr.init.get()).value;
			else if (attr.name.equals("manufacturerModel"))
				manufacturer_model = new ManufacturerModel(attr.name, (FeatureInit) attr.init.get(), null);
			else if (attr.name.equals("vmds")) {
				MapInit minit = (MapInit) attr.init.get();
				for (int i = 0; i < minit.keyInits.size(); i++) {
					String mkey = ((BasicInit) minit.keyInits.get(i)).value;
					// For key mon, the device is named vmds_mon, without the product name, and its
					// path is <inst_name>.vmds[\"mon\"].
					devices.add(new Device(attr.name + '_' + mkey, (FeatureInit) minit.valueInits.get(i),
							model_path + '.' + attr.name + "[\\\"" + mkey + "\\\"]"));
				}
			}
		}
		
		xdml.bugPrintln(toString(""));
	}
	
	@Override
	public String toString(String ind) {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName() + "::" + inst_name + "  (" + pkg_name + ')');
		sb.append("\n  " + ind + "system_id = " + system_id);
		sb.append("\n  " + ind + "manufacturer_model = ");
		sb.append((manufacturer_model != null) ? manufacturer_model.toString("  " + ind) : "null\n");
		sb.append("\n  " + ind + "devices =");
		// An empty device list prints as null.
		if (!devices.isEmpty())
			for (Device dev: devices)
				sb.append("\n    " + ind + dev.toString(ind + "    "));
		else
			sb.append("null");
		if (ind.isEmpty())
			sb.append('\n');
		return sb.toString();
	}
}
