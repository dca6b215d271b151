package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

/**
 * AST node for the "system model" section of the product_model.
 */
public class SystemModel extends PseudoAstNode
{
    public String manufacturer;
    public String model_number;
    
    /**
     * Constructor to create an instance of this node.
     * @param name The name of the XML element node this represents.
     * @param init The feature initializer describing the attributes and their values.
     * @param key The key to use in the model_path attribute.
     */
    public SystemModel(String name, FeatureInit init, String key)
    {
        super(name, key);
        // Only manufacturer and model_number are read; any other attribute is ignored, and a
        // repeated one overwrites the earlier value.
        for (Attribute attr : init.attributes)
        {
            if (attr.init.isPresent() && !(attr.init.get() instanceof NoneInit))
            {
                if (attr.name.equals("manufacturer"))
                {
                    // Assumes a BasicInit value; any other initializer type throws
                    // ClassCastException.
                    manufacturer = ((BasicInit)attr.init.get()).value; 
                }
                else if (attr.name.equals("model_number"))
                {
                    model_number = ((BasicInit)attr.init.get()).value;                     
                }
            }
        }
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
        sb.append("\n  " + sp + "manufacturer = " + manufacturer);
        sb.append("\n  " + sp + "model_number = " + model_number);
       
        // The trailing newline is added only for a top-level call with an empty spacer.
        return sp.isEmpty() ? sb.toString() + '\n' : sb.toString();
    }
}
