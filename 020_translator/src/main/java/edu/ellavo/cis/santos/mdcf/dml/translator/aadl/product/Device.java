/*
 * Builds the top-level device record: its MDC_ATTR_ID_PARAM_GRP string, one optional Status and a
 * list of Channel records built from the channels map, each of which in turn builds its actions,
 * alerts, metrics, settings and statuses.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

public class Device extends PseudoAstNode {
public String param_group;
public Status status;

public Device(String name, FeatureInit init, String key) {
    super(name, key);
    
    for (Attribute attr : init.attributes) {
        if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
            continue;
        if (attr.name.equals("MDC_ATTR_ID_PARAM_GRP")) {
            this.param_group = ((BasicInit) attr.init.get()).value;
        } else if (attr.name.equals("status")) {
            // A single status attribute gets name "<device>_status" and key "<key>.status", with
            // no map index.
            this.status = new Status(name+'_'+attr.name, (FeatureInit) attr.init.get(), key+'.'+attr.name);
        } else if (attr.name.equals("channels")) {
            MapInit minit = (MapInit) attr.init.get();
            // Channels are added in map order; key "c1" for device "dev" with key "k" gives name
            // "dev_channels_c1" and key k.channels[\"c1\"].
            for (int i = 0; i < minit.keyInits.size(); ++i) {
                String mkey = ((BasicInit) minit.keyInits.get(i)).value;
                channels.add(new Channel(name+'_'+attr.name+'_'+mkey, (FeatureInit) minit.valueInits.get(i),
                key+'.'+attr.name+"[\\\""+mkey+"\\\"]") );
            }
        }
    }
    xdml.bugPrintln(toString(""));
}

@Override
public String toString(String sp) {
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName() +"::"+inst_name);
    sb.append("\n  "+sp+"param_group = "+param_group);
    sb.append("\n  "+sp+"status = ");
    sb.append( (status != null) ? status.toString("  "+sp) : "null\n" );
    sb.append("\n  "+sp+"channels = ");
    // No channels prints "null", so an empty map and a missing attribute look the same.
    if (!this.channels.isEmpty()) {
        for (Channel chan : this.channels) {
            sb.append("\n    "+sp+chan.toString("    "+sp));
        }
    } else {
        sb.append("null");
    }
    if (sp.isEmpty()) sb.append('\n');
    return sb.toString();
}

public ArrayList<Channel> channels = new ArrayList<Channel>();

}
