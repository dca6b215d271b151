/*
 * Reads the separation_interval and serviceTime attributes of a get exchange into two Range values
 * and prints the result through xdml.bugPrintln.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

public class GetExchange extends Exchange {
public Range separation_interval, service_time;

public GetExchange(String name, FeatureInit init, String key) {
    super(name, key);
    // Absent, NoneInit or unrecognised attributes leave the matching Range null; a later attribute
    // with the same name replaces the earlier Range.
    for (Attribute attr : init.attributes) {
        if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
            continue;
        if (attr.name.equals("separation_interval")) {
            // Both Ranges get the attribute name and this exchange's key as is, with no attribute
            // suffix added.
            this.separation_interval = new Range(attr.name, (FeatureInit) attr.init.get(), key);
        } else if (attr.name.equals("serviceTime")) {
            this.service_time = new Range(attr.name, (FeatureInit) attr.init.get(), key);
        }
    }
    xdml.bugPrintln(toString(""));
}

@Override
public String toString(String sp) {
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName() +"::"+inst_name);
    sb.append("\n  "+sp+"separation_interval = ");
    // A missing Range prints "null" followed by a newline in place of its nested text.
    sb.append( (separation_interval != null) ? separation_interval.toString("  "+sp) : "null\n" );
    sb.append("\n  "+sp+"service_time = ");
    sb.append( (service_time != null) ? service_time.toString("  "+sp) : "null\n" );
    sb.append("\n  "+sp+"model_path = "+model_path);
    if (sp.isEmpty()) sb.append('\n');
    return sb.toString();
}
}
