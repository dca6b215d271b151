package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Action;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ActionExchange;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Alert;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Metric;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Setting;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Status;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

/**
 * Translator to translate a ActionExchange node to it's AADL representation.
 */
public class ActionExchangeTrans extends NodeTranslator<ProductContext>
{
    /**
     * Constructor to create an instance of this translator to translate a ActionExchange node.
     * @param dispatch The global node dispatcher.
     */
    public ActionExchangeTrans(NodeDispatcher<ProductContext> dispatch)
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
        // The group-specific fields come from context.group, which the parent group translator
        // must set before dispatching here.
        ActionExchange exch = (ActionExchange)node;
        
        // Get various fields for the Action exchange
        String action = null;
        String physio = null;
        String unit = null;
        // code and source are never assigned, so the template always receives null for them.
        String code= null;
        String source = null;
        
        // Alert and Status groups give no extra fields, so action, physio and unit stay null for
        // them.
        if (context.group instanceof Action)
        {
            action = ((Action)context.group).action_id;
        }
        else if (context.group instanceof Alert)
        {
            // TODO: Alert
        }
        else if (context.group instanceof Metric)
        {
            physio = ((Metric)context.group).physio_id;
            unit = ((Metric)context.group).unit_code;
        }
        else if (context.group instanceof Setting)
        {
            physio = ((Setting)context.group).physio_id;
            unit = ((Setting)context.group).unit_code;
        }
        else if (context.group instanceof Status)
        {
            // TODO: Status
        }
        
        // Now construct the instance of the action_exch and render it.
        ST st = stg_file.getInstanceOf("action_exch");
        st.add("name", exch.inst_name);
        // Throws NullPointerException if no group translator has set context.group first.
        st.add("type", context.group.type);
        st.add("sep", exch.separation_interval);
        st.add("serv", exch.service_time);
        st.add("action", action);
        st.add("physio", physio);
        st.add("unit", unit);
        st.add("code", code);
        st.add("source", source);
        st.add("path", exch.model_path);
        
        xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
        return st;
    }
}
