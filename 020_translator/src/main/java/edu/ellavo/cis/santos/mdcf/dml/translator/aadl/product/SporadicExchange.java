package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

/**
 * AST node for a sporadic exchange.
 */
public class SporadicExchange extends Exchange
{
    /**
     * Stays null when the initializer has no usable separation_interval attribute; toString prints
     * "null" in that case.
     */
    public Range separation_interval;
    
    /**
     * Constructor to create an instance of this node.
     * @param name The name of the XML element node this represents.
     * @param init The feature initializer describing the attributes and their values.
     * @param key The key to use in the model_path attribute.
     */
    public SporadicExchange(String name, FeatureInit init, String key)
    {
        super(name, key);
        
        for (Attribute attr : init.attributes)
        {
            // Attributes with no initializer or an explicit NoneInit are skipped, so the field
            // keeps its default.
            if (attr.init.isPresent() && !(attr.init.get() instanceof NoneInit))
            {
                if (attr.name.equals("separation_interval"))
                {
                    // Assumes the value of separation_interval is a BasicInit; any other
                    // initializer type throws ClassCastException here.
                    String val = ((BasicInit)attr.init.get()).value;
                    separation_interval = new Range(attr.name, val, key);
                }
            }
        }
        // Runs after every attribute is read so the debug dump shows the final state of the node.
        xdml.bugPrintln(toString(""));
    }
        
    /**
     * Return a formatted print string for this node.
     * @param sp The spacer string.
     * @return The formatted string.
     */
    @Override
    public String toString(String sp)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName() + "::" + inst_name);
        sb.append("\n  " + sp + "separation_interval = ");
        sb.append((separation_interval != null) ? separation_interval.toString("  "+sp) : "null\n");
        sb.append("\n  " + sp + "model_path = " + model_path);
        
        // Only a top-level call (empty spacer) gets a trailing newline; nested calls leave line
        // breaks to the caller.
        return sp.isEmpty() ? sb.toString() + '\n' : sb.toString();
    }
}
