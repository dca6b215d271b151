/*
 * Translates a Channel node into a filled "channel" template. It first records the channel in the
 * shared context, then handles five group kinds in a fixed order: actions, alerts, metrics,
 * settings, statuses. For each kind it dispatches every group node, keeps the non-null results and
 * wraps them in a named "group_def". Finally it passes the channel type name, the parameter group,
 * one declaration flag per kind and the rendered group definitions to the "channel" template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Action;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Alert;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Channel;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Metric;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Setting;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Status;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

/**
 * Translator to translate a Channel node to it's AADL representation.
 */
public class ChannelTrans extends NodeTranslator<ProductContext>
{
    /**
     * Constructor to create an instance of this translator to translate a Channel node.
     * @param dispatch The global node dispatcher.
     */
    public ChannelTrans(NodeDispatcher<ProductContext> dispatch)
    {
        super(dispatch);
    }
    
    /**
     * Translate the given node with the given context to produce the written AADL XML representation of the node.
     * 
     * @param node The node to translate.
     * @param context The context to use for the translation.
     * @return The ST AADL XML representation of this AstNode. 
     */
    @Override
    public ST translate(PseudoAstNode node, ProductContext context)
    {
        Channel chan = (Channel)node;
        // The same context object is passed to every dispatched group translator, so the channel
        // is recorded before any group is translated. It stays set after this method returns.
        context.channel = chan;         // Update the context to include the parent channel for this node.
        
        ArrayList<ST> grp_sts = new ArrayList<ST>();
        // Holds each group definition as already-rendered text, in kind order, so clearing and
        // refilling grp_sts for the next kind cannot alter an earlier definition.
        ArrayList<String> grp_defs = new ArrayList<String>();
        
        grp_sts.clear();
        for (Action action : chan.actions)
        {
            ST st = dispatcher.translate(action, context);
            // A group translator may return null; AlertTrans does so when an alert has neither an
            // exchange nor a setting. Such a group contributes no feature.
            if (st != null)
            {
                grp_sts.add(st);
            }
        }
        // The definition is emitted whenever the channel has any groups of this kind, even if
        // every translation returned null, in which case feats is an empty list.
        if (!chan.actions.isEmpty())
        {
            ST st = stg_file.getInstanceOf("group_def");
            // The group type name is the channel type plus a kind suffix; a type_name of "Pump"
            // gives "PumpActions".
            st.add("name", chan.type_name + "Actions"); 
            st.add("feats", grp_sts); 
            xdml.bugPrintln("Actions Group:\n" + st.render() + '\n');
            // Rendered immediately, while grp_sts still holds only this kind's features.
            grp_defs.add(st.render());
        }
        
        grp_sts.clear();
        for (Alert alert : chan.alerts)
        {
            ST st = dispatcher.translate(alert, context);
            if (st != null)
            {
                grp_sts.add(st);
            }
        }
        if (!chan.alerts.isEmpty())
        {
            ST st = stg_file.getInstanceOf("group_def");
            st.add("name", chan.type_name + "Alerts"); 
            st.add("feats", grp_sts); 
            xdml.bugPrintln("Alerts Group:\n" + st.render() + '\n');
            grp_defs.add(st.render());
        }
        
        grp_sts.clear();
        for (Metric metric : chan.metrics)
        {
            ST st = dispatcher.translate(metric, context);
            if (st != null)
            {
                grp_sts.add(st);
            }
        }
        if (!chan.metrics.isEmpty())
        {
            ST st = stg_file.getInstanceOf("group_def");
            st.add("name", chan.type_name + "Metrics"); 
            st.add("feats", grp_sts); 
            xdml.bugPrintln("Metrics Group:\n" + st.render() + '\n');
            grp_defs.add(st.render());
        }
        
        grp_sts.clear();
        for (Setting setting : chan.settings)
        {
            ST st = dispatcher.translate(setting, context);
            if (st != null)
            {
                grp_sts.add(st);
            }
        }
        if (!chan.settings.isEmpty())
        {
            ST st = stg_file.getInstanceOf("group_def");
            st.add("name", chan.type_name + "Settings"); 
            st.add("feats", grp_sts); 
            xdml.bugPrintln("Settings Group:\n" + st.render() + '\n');
            grp_defs.add(st.render());
        }
        
        grp_sts.clear();
        for (Status status : chan.statuses)
        {
            ST st = dispatcher.translate(status, context);
            if (st != null)
            {
                grp_sts.add(st);
            }
        }
        if (!chan.statuses.isEmpty())
        {
            ST st = stg_file.getInstanceOf("group_def");
            st.add("name", chan.type_name + "Statuses"); 
            st.add("feats", grp_sts); 
            xdml.bugPrintln("Statuses Group:\n" + st.render() + '\n');
            grp_defs.add(st.render());
        }
        
        // Now construct the instance of the channel and render it.
        ST st = stg_file.getInstanceOf("channel");
        st.add("name", chan.type_name); 
        st.add("param", chan.param_group); 
        // Each flag uses the same isEmpty test that decided whether that kind's group_def was
        // added, so a flag is true exactly when its definition is in grp_defs. DeviceTrans applies
        // the same tests when declaring a channel's groups.
        st.add("at_dec", !chan.actions.isEmpty()); 
        st.add("al_dec", !chan.alerts.isEmpty()); 
        st.add("mt_dec", !chan.metrics.isEmpty()); 
        st.add("sg_dec", !chan.settings.isEmpty()); 
        st.add("st_dec", !chan.statuses.isEmpty());
        st.add("grp_defs", grp_defs); 
        
        xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
        // The template is returned unrendered; the render in the debug print above does not
        // consume it.
        return st;
    }
}
