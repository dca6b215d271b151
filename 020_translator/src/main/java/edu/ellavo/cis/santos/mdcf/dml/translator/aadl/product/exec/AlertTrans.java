package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Alert;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

/**
 * Translator to translate a Alert node to it's AADL representation.
 */
public class AlertTrans extends NodeTranslator<ProductContext>
{
    /**
     * Constructor to create an instance of this translator to translate a Alert node.
     * @param dispatch The global node dispatcher.
     */
    public AlertTrans(NodeDispatcher<ProductContext> dispatch)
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
        Alert alert = (Alert)node;
        // Set before either child is dispatched so their translators can see the enclosing alert.
        context.group = alert;         // Update the context to include the parent group for this node.

        // Stays null when the alert has neither an exchange nor a setting; in that case the method
        // returns null.
        ArrayList<ST> exch_sts = null;
        
        if (alert.exchange != null)
        {
            exch_sts = new ArrayList<ST>();
            exch_sts.add(dispatcher.translate(alert.exchange, context));
        }
        if (alert.setting != null)
        {
            if (exch_sts == null)
            {
                exch_sts = new ArrayList<ST>();
            }
            exch_sts.add(dispatcher.translate(alert.setting, context));
        }
        
        ST st = stg_file.getInstanceOf("group_feats");
        st.add("exchs", exch_sts);
        
        xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
        // A null return tells ChannelTrans to leave this alert out of its group features.
        return (exch_sts != null) ? st : null;
    }
}
