package laser2.flavers.ada.cfg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.util.AbstractFileSpec;

/**
 * A <code>CfgSpec</code> describes the file specification of a
 * Control Flow Graph in either its persistent or dot file format.
 * 
 */
public class CfgSpec extends AbstractCfgSpec {
    /**
     * The common CFG prefix.
     */
    public static final String CFG = "cfg";

    /**
     * The CFG file name prefix.
     */
    public static final String CFG_PREFIX = "cfg-";

    /**
     * The CFG file extension.
     */
    public static final String CFG_EXTENSION = ".cfg";



    /**
     * Creates a <code>CfgSpec</code> using the specified fileName.
     *
     * @param fileName name of the file specifiable by the created
     * <code>CfgSpec</code>.
     */
    public CfgSpec(String fileName) {
	super(fileName);
    }


    /**
     * Creates an <code>AbstractFileSpec</code>.
     *
     * @return an <code>AbstractFileSpec</code>.
     */
    public AbstractFileSpec createFileSpec(String fileName) {
        return new CfgSpec(fileName);
    }


    /**
     * Returns the single key -> value pair of keys for Cfgs.
     *
     * @return the key pair.
     */
    public String getSpecPrefix() {
        return CFG;
    }


    /**
     * Returns the file extension for Cfgs.
     * 
     * @return the file extension for Cfgs.
     */
    public String getSpecExtension() {
        return CFG_EXTENSION;
    }


    /**
     * Returns the single key -> value pair of keys for Cfgs' dot spec.
     *
     * @return the key pair.
     */
    public String getCfgPrefix() {
        return CFG_PREFIX;
    }


    /**
     * Returns a list of <code>CfgSpec</code>s corresponding to the
     * cfg names specified by the parameter.
     *
     * @param cfgNames a list of cfg names.
     */
    public final static List getCfgSpecs(List cfgNames) {
        List cfgSpecs = new ArrayList();
        Iterator cfgNamesItr = cfgNames.iterator();

        for(String currentCfgName;
            cfgNamesItr.hasNext();) {
            currentCfgName = (String)cfgNamesItr.next();
            CfgSpec currentCfgSpec = new CfgSpec(currentCfgName);
            cfgSpecs.add(currentCfgSpec);
        }

        return cfgSpecs;
    }
}
