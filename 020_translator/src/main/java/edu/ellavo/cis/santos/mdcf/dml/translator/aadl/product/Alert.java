/*
 * Builds an alert record from its feature initializer: ALERT_CODE and ALERT_SOURCE become strings,
 * while the exchange and setting attributes become a nested SporadicExchange and Setting. Each
 * nested object gets a name extended by "_" and the attribute name, and a key extended by "." and
 * the attribute name, so alert "al" with key "k" gives "al_exchange" and "k.exchange".
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

public class Alert extends Group {
public String alert_code, alert_source;

public SporadicExchange exchange;
public Setting setting;

public Alert(String name, FeatureInit init, String key) {
    super(name, init, key);
    // Skipped or unrecognised attributes leave their fields null; toString then prints the label
    // with nothing after it.
    for (Attribute attr : init.attributes) {
        if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
            continue;
        if (attr.name.equals("ALERT_CODE")) {
            this.alert_code = ((BasicInit) attr.init.get()).value;
        } else if (attr.name.equals("ALERT_SOURCE")) {
            this.alert_source = ((BasicInit) attr.init.get()).value;
        } else if (attr.name.equals("exchange")) {
            this.exchange = new SporadicExchange(name+'_'+attr.name, (FeatureInit) attr.init.get(),
            key+'.'+attr.name);
        } else if (attr.name.equals("setting")) {
            this.setting = new Setting(name+'_'+attr.name, (FeatureInit) attr.init.get(),
            key+'.'+attr.name);
        }
    }
    xdml.bugPrintln(toString(""));
}

@Override
public String toString(String sp) {
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName() +"::"+inst_name);
    sb.append("\n  "+sp+"alert_code = "+alert_code);
    sb.append("\n  "+sp+"alert_source = "+alert_source);
    sb.append("\n  "+sp+"setting = ");
    // Nested objects are indented four spaces deeper than this alert's own fields.
    if (this.setting != null) {
        sb.append("\n    "+sp+setting.toString("    "+sp));
    }
    sb.append("\n  "+sp+"exchange = ");
    if (this.exchange != null) {
        sb.append("\n    "+sp+exchange.toString("    "+sp));
    }
    if (sp.isEmpty()) sb.append('\n');
    return sb.toString();
}


}
