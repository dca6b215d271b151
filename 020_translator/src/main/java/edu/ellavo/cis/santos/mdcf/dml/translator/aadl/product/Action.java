/*
 * Builds the translator's record of one action from its parsed feature initializer: the
 * MDC_ATTR_ID_ACTION value and one ActionExchange per entry of the exchanges map, in map order.
 * The Group constructor runs first and sets type, and the finished record is rendered with
 * toString("") and passed to xdml.bugPrintln.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

public class Action extends Group {
public String action_id;

public Action(String name, FeatureInit init, String key) {
    super(name, init, key);
    // Attributes that are absent or set to NoneInit are skipped, so their fields stay null; a
    // repeated MDC_ATTR_ID_ACTION overwrites the earlier value.
    for (Attribute attr : init.attributes) {
        if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
            continue;
        if (attr.name.equals("MDC_ATTR_ID_ACTION")) {
            this.action_id = ((BasicInit) attr.init.get()).value;
        } else if (attr.name.equals("exchanges")) {
            MapInit minit = (MapInit) attr.init.get();
            // keyInits and valueInits are read as parallel lists matched by index; map key "a1"
            // under action "act" with key "k" gives name "act_exchanges_a1" and key
            // k.exchanges[\"a1\"], with the backslashes kept literally.
            for (int i = 0; i < minit.keyInits.size(); ++i) {
                String mkey = ((BasicInit) minit.keyInits.get(i)).value;
                FeatureInit finit = (FeatureInit) minit.valueInits.get(i);
                exchanges.add(new ActionExchange(name+'_'+attr.name+'_'+mkey, finit, key+'.'+attr.name+"[\\\""+mkey+"\\\"]"));
            }
        }
    }
    xdml.bugPrintln(toString(""));
}

@Override
public String toString(String sp) {
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName() +"::"+inst_name);
    sb.append("\n  "+sp+"type = "+type);
    sb.append("\n  "+sp+"action_id = "+action_id);
    sb.append("\n  "+sp+"exchanges = ");
    for (ActionExchange exchange : this.exchanges) {
        sb.append("\n    "+sp+exchange.toString("    "+sp));
    }
    if (sp.isEmpty()) sb.append('\n');
    return sb.toString();
}

public ArrayList<ActionExchange> exchanges = new ArrayList<ActionExchange>();

}
