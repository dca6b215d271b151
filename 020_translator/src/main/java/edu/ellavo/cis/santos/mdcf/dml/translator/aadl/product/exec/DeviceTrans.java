package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Channel;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Device;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

/**
 * Translator to translate a Device node to it's AADL representation.
 */
public class DeviceTrans extends NodeTranslator<ProductContext>
{
    /**
     * Constructor to create an instance of this translator to translate a Device node.
     * @param dispatch The global node dispatcher.
     */
    public DeviceTrans(NodeDispatcher<ProductContext> dispatch)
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
        Device dev = (Device)node;
        // Set before the status and the channels are dispatched so nested translators can reach
        // the device.
        context.device = dev;       // Update the context to include the parent device for this group.
        
        // process the status channel
        ArrayList<ST> stat_st = null;
        if (dev.status != null)
        {
            stat_st = new ArrayList<ST>();
            stat_st.add(dispatcher.translate(dev.status, context));
        }
        
        ArrayList<ST> chan_def_sts = new ArrayList<ST>();
        ArrayList<ST> grp_def_sts = new ArrayList<ST>();
        ArrayList<ST> grp_conn_sts = new ArrayList<ST>();
        // Index of the first group declaration not yet connected, so that each channel connects
        // only its own groups.
        int idx_cnt = 0;
        
        // process each Channel and its Group features
        for (Channel chan : dev.channels)
        {
            chan_def_sts.add(dispatcher.translate(chan, context));
            
            // declare each group within this channel
            if (!chan.actions.isEmpty())
            {
                ST st = stg_file.getInstanceOf("group_dec");
                st.add("ch_name", chan.inst_name);
                st.add("grp_name", "actions");
                st.add("ch_type", chan.type_name);
                st.add("grp_type", "Actions");
                
                grp_def_sts.add(st);
                xdml.bugPrintln("Group Declaration:\n" + st.render() + '\n');
            }
            if (!chan.alerts.isEmpty())
            {
                ST st = stg_file.getInstanceOf("group_dec");
                st.add("ch_name", chan.inst_name);
                st.add("grp_name", "alerts");
                st.add("ch_type", chan.type_name);
                st.add("grp_type", "Alerts");
                
                grp_def_sts.add(st);
                xdml.bugPrintln("Group Declaration:\n" + st.render() + '\n');
            }
            if (!chan.metrics.isEmpty())
            {
                ST st = stg_file.getInstanceOf("group_dec");
                st.add("ch_name", chan.inst_name);
                st.add("grp_name", "metrics");
                st.add("ch_type", chan.type_name);
                st.add("grp_type", "Metrics");
                
                grp_def_sts.add(st);
                xdml.bugPrintln("Group Declaration:\n" + st.render() + '\n');
            }
            if (!chan.settings.isEmpty())
            {
                ST st = stg_file.getInstanceOf("group_dec");
                st.add("ch_name", chan.inst_name);
                st.add("grp_name", "settings");
                st.add("ch_type", chan.type_name);
                st.add("grp_type", "Settings");
                
                grp_def_sts.add(st);
                xdml.bugPrintln("Group Declaration:\n" + st.render() + '\n');
            }
            if (!chan.statuses.isEmpty())
            {
                ST st = stg_file.getInstanceOf("group_dec");
                st.add("ch_name", chan.inst_name);
                st.add("grp_name", "statuses");
                st.add("ch_type", chan.type_name);
                st.add("grp_type", "Statuses");
                
                grp_def_sts.add(st);
                xdml.bugPrintln("Group Declaration:\n" + st.render() + '\n');
            }
            
            // connect each Group within this channel
            for (int i = idx_cnt; i < grp_def_sts.size(); i++) 
            {
                ST st = grp_def_sts.get(i);
                // The channel and group names are read back from the declaration template so that
                // connections match their declarations.
                String chan_name = (String) st.getAttribute("ch_name");
                String group_name = (String) st.getAttribute("grp_name");
                
                st = stg_file.getInstanceOf("group_conn");
                st.add("label", i+1);
                st.add("ch_name", chan_name);
                st.add("grp_name", group_name);
                
                grp_conn_sts.add(st);
                xdml.bugPrintln("Group connection:\n" + st.render() + '\n');
            }
            idx_cnt = grp_def_sts.size();
        }
        
        // A device without a status has no status group.
        ST status_def = null;
        if (dev.status != null)
        {
            status_def = stg_file.getInstanceOf("group_def");
            status_def.add("name", dev.status.type_name);
            status_def.add("feats", stat_st);
            xdml.bugPrintln("VMD Status Group:\n" + status_def.render() + '\n');
        }
        
        
        // Now construct the instance of the device and render it.
        ST device_st = stg_file.getInstanceOf("device");
        device_st.add("name", dev.type_name);
        device_st.add("st_grp", dev.status);
        device_st.add("ch_grps", grp_def_sts);
        // The raw Channel nodes are passed, not translated templates, so the template reads the
        // channel fields itself.
        device_st.add("ch_decs", dev.channels);
        device_st.add("grp_conns", grp_conn_sts);
        device_st.add("sys_typ", context.product.system_type);
        device_st.add("model", context.product.manufacturer_model);
        device_st.add("st_def", status_def);
        device_st.add("ch_defs", chan_def_sts);
        
        xdml.bugPrintln(getClass().getSimpleName() + ":\n" + device_st.render() + '\n');
        return device_st;
    }
}
