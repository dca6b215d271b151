package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.exec;

import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Action;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ActionExchange;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.PseudoAstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;

/**
 * Translator to translate a Action node to it's AADL representation.
 */
public class ActionTrans extends NodeTranslator<ProductContext>
{
    /**
     * Constructor to create an instance of this translator to translate a Action node.
     * @param dispatch The global node dispatcher.
     */
    public ActionTrans(NodeDispatcher<ProductContext> dispatch)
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
        Action actn = (Action)node;
        // Must be set before the exchanges are dispatched, because ActionExchangeTrans reads its
        // fields from context.group.
        context.group = actn;         // Update the context to include the parent group for this node.

        ArrayList<ST> exch_sts = new ArrayList<ST>();
        for (ActionExchange exch : actn.exchanges)
        {
            // Each exchange goes through the dispatcher, so the translator registered for its type
            // does the work.
            exch_sts.add(dispatcher.translate(exch, context));
        }
        
        ST st = stg_file.getInstanceOf("group_feats");
        st.add("exchs", exch_sts);
        
        xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
        // exch_sts is always created above, so this always returns st, even when there are no
        // exchanges.
        return (exch_sts != null) ? st : null;
    }
}
