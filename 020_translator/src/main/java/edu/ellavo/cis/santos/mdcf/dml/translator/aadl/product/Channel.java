/*
 * Builds a channel record from its feature initializer: the MDC_ATTR_ID_PARAM_GRP string plus five
 * lists of nested records, actions, alerts, metrics, settings and statuses, each filled from a
 * map-valued attribute of the same name. Every map is walked by index, pairing keyInits with
 * valueInits, so list order follows map order. Action and Alert children print their own debug
 * text from their constructors, so it appears before the channel's own output from
 * xdml.bugPrintln.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

public class Channel extends PseudoAstNode {
public String param_group;

public Channel(String name, FeatureInit init, String key) {
    super(name, key);
    // Absent and NoneInit attributes are skipped, which leaves param_group null and the lists
    // empty; a map attribute that appears twice appends its entries again rather than replacing
    // them.
    for (Attribute attr : init.attributes) {
        if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
            continue;
        if (attr.name.equals("MDC_ATTR_ID_PARAM_GRP")) {
            this.param_group = ((BasicInit) attr.init.get()).value;
        } else if (attr.name.equals("actions")) {
            MapInit minit = (MapInit) attr.init.get();
            // Each key must be a BasicInit and each value a FeatureInit, or the cast throws
            // ClassCastException; key "m1" under channel "c" with key "d" gives child name
            // "c_actions_m1" and key d.actions[\"m1\"], with the backslashes kept literally.
            for (int i = 0; i < minit.keyInits.size(); ++i) {
                String mkey = ((BasicInit) minit.keyInits.get(i)).value;
                actions.add(new Action(name+'_'+attr.name+'_'+mkey, (FeatureInit) minit.valueInits.get(i),
                key+'.'+attr.name+"[\\\""+mkey+"\\\"]"));
            }
        } else if (attr.name.equals("alerts")) {
            MapInit minit = (MapInit) attr.init.get();
            for (int i = 0; i < minit.keyInits.size(); ++i) {
                String mkey = ((BasicInit) minit.keyInits.get(i)).value;
                alerts.add(new Alert(name+'_'+attr.name+'_'+mkey, (FeatureInit) minit.valueInits.get(i),
                key+'.'+attr.name+"[\\\""+mkey+"\\\"]"));
            }
        } else if (attr.name.equals("metrics")) {
            // Metrics, settings and statuses follow the same naming and key scheme as actions,
            // only with their own attribute name in the middle.
            MapInit minit = (MapInit) attr.init.get();
            for (int i = 0; i < minit.keyInits.size(); ++i) {
                String mkey = ((BasicInit) minit.keyInits.get(i)).value;
                metrics.add(new Metric(name+'_'+attr.name+'_'+mkey, (FeatureInit) minit.valueInits.get(i),
                key+'.'+attr.name+"[\\\""+mkey+"\\\"]"));
            }
        } else if (attr.name.equals("settings")) {
            MapInit minit = (MapInit) attr.init.get();
            for (int i = 0; i < minit.keyInits.size(); ++i) {
                String mkey = ((BasicInit) minit.keyInits.get(i)).value;
                settings.add(new Setting(name+'_'+attr.name+'_'+mkey, (FeatureInit) minit.valueInits.get(i),
                key+'.'+attr.name+"[\\\""+mkey+"\\\"]"));
            }
        } else if (attr.name.equals("statuses")) {
            MapInit minit = (MapInit) attr.init.get();
            for (int i = 0; i < minit.keyInits.size(); ++i) {
                String mkey = ((BasicInit) minit.keyInits.get(i)).value;
                statuses.add(new Status(name+'_'+attr.name+'_'+mkey, (FeatureInit) minit.valueInits.get(i),
                key+'.'+attr.name+"[\\\""+mkey+"\\\"]"));
            }
        }
    }
    xdml.bugPrintln(toString(""));
}


@Override
public String toString(String sp) {
    // Empty lists print only their label, unlike Device, which prints "null" when it has no
    // channels.
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName() +"::"+inst_name);
    sb.append("\n  "+sp+"param_group = "+param_group);
    sb.append("\n  "+sp+"actions = ");
    for (Action action : this.actions) {
        sb.append("\n    "+sp+action.toString("    "+sp));
    }
    sb.append("\n  "+sp+"alerts = ");
    for (Alert alert : this.alerts) {
        sb.append("\n    "+sp+alert.toString("    "+sp));
    }
    sb.append("\n  "+sp+"metrics = ");
    for (Metric metric : this.metrics) {
        sb.append("\n    "+sp+metric.toString("    "+sp));
    }
    sb.append("\n  "+sp+"settings = ");
    for (Setting setting : this.settings) {
        sb.append("\n    "+sp+setting.toString("    "+sp));
    }
    sb.append("\n  "+sp+"statuses = ");
    for (Status status : this.statuses) {
        sb.append("\n    "+sp+status.toString("    "+sp));
    }
    if (sp.isEmpty()) sb.append('\n');
    return sb.toString();
}

/**
 * Field initializers run after the super call and before the constructor body, so these lists
 * exist when the loop above adds to them.
 */
public ArrayList<Action> actions = new ArrayList<Action>(); 
public ArrayList<Alert> alerts = new ArrayList<Alert>();
public ArrayList<Metric> metrics = new ArrayList<Metric>();
public ArrayList<Setting> settings = new ArrayList<Setting>();
public ArrayList<Status> statuses = new ArrayList<Status>();

}
