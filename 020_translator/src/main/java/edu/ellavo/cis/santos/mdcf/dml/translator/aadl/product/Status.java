package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

/**
 * AST node for a "status" group.
 */
public class Status extends Group
{
    public String state;
    public GetExchange exchange;
    /**
     * Holds either a PeriodicExchange or a SporadicExchange, picked by the name of the
     * report_exchange's first type.
     */
    public Exchange rep_exchange;
    
    
    /**
     * Constructor to create an instance of this node.
     * @param name The name of the XML element node this represents.
     * @param init The feature initializer describing the attributes and their values.
     * @param key The key to use in the model_path attribute.
     */
    public Status(String name, FeatureInit init, String key)
    {
        // The Group constructor is handed the same initializer before the status-specific
        // attributes below are read.
        super(name, init, key);
        
        for (Attribute attr : init.attributes)
        {
            if (attr.init.isPresent() && !(attr.init.get() instanceof NoneInit))
            {
                if (attr.name.equals("exchange"))
                {
                    // Child names and keys are built from the parent, e.g. name "st" with key
                    // "dev.st" gives "st_exchange" and "dev.st.exchange".
                    exchange = new GetExchange(name + '_' + attr.name, (FeatureInit) attr.init.get(), key + '.' + attr.name);
                }
                else if (attr.name.equals("report_exchange"))
                {
                    FeatureInit finit = (FeatureInit) attr.init.get();
                    // Matching is a case-insensitive substring test on the first type only; a type
                    // list that is empty throws, and a name containing neither word leaves
                    // rep_exchange null.
                    if (finit.types.get(0).name.toLowerCase().contains("periodic"))
                    {
                        // "periodic" is tested first, so a type name containing both words becomes
                        // a PeriodicExchange.
                        rep_exchange = new PeriodicExchange(name + '_' + attr.name, finit, key + '.' + attr.name);
                    }
                    else if (finit.types.get(0).name.toLowerCase().contains("sporadic"))
                    {
                        rep_exchange = new SporadicExchange(name + '_' + attr.name, finit, key + '.' + attr.name);
                    }
                }
                else if (attr.name.equals("state"))
                {
                    state = ((BasicInit)attr.init.get()).value;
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
        sb.append("\n  " + sp + "state = " + state);
        sb.append("\n  " + sp + "exchange = ");
        sb.append((exchange != null) ? exchange.toString("  "+sp) : "null\n");
        sb.append("\n  " + sp + "report_exchange = ");
        // Unlike the exchange line, a missing report exchange prints "null" with no newline after
        // it.
        sb.append((rep_exchange != null) ? rep_exchange.toString("  "+sp) : "null");
        
        return sp.isEmpty() ? sb.toString() + '\n' : sb.toString();
    }
}
