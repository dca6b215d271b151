package laser2.flavers.ada.cfg;

import java.util.Enumeration;
import java.util.Vector;

import laser2.graph.cfg.CfgInterface;
import laser2.graph.cfg.ExternalReference;

/**
 * An AdaExternalReference is a reference from one body of code (cfg), to other
 * bodies of code that reside outside of that cfg.  It can hold references to
 * multiple bodies of code.
 *
 */
public class AdaExternalReference extends ExternalReference {
    private static final long serialVersionUID = -6438426136210300462L;

    /**
     * Creates an unresolved <code>AdaExternalReference</code>.
     *
     * @param aName the requested name of this
     * <code>ExternalReference</code>.
     */
    public AdaExternalReference(String aName) {
        super(aName, null);
    }


    /**
     * Creates a resolved <code>AdaExternalReference</code>.
     *
     * @param cfg the <code>CfgInterface</code> that this
     * <code>AdaExternalReference</code> references.
     */
    public AdaExternalReference(CfgInterface cfg) {
        super(cfg.getName(), cfg.getKind());
        this.addCfg(cfg);
    }


    /**
     * Creates an AdaExternalReference for the name; the kind is ignored.
     * 
     * @param aName the name of a given cfg
     * @param aKind the name of the kind of a given cfg
     * @return the ExternalReference created.
     */
    public ExternalReference createExternalReference(String aName,
                                                     String aKind) {
        return new AdaExternalReference(aName);
    }


    /**
     * Returns the only Cfg for this AdaExternalReference. This method is
     * meant for an AdaExternalReference that is referencing a resolved Cfg.
     *
     * @return the resolved Cfg.
     */
    public CfgInterface getCfg() {
        Enumeration allCfgs = getCfgs().elements();
        CfgInterface theCfg = null;
        if (allCfgs.hasMoreElements()) {
            theCfg = (CfgInterface)allCfgs.nextElement();
        }
        return theCfg;
    }


    /**
     * Returns the only Cfg for this AdaExternalReference. This method is
     * meant for an AdaExternalReference that is referencing a resolved Cfg. If
     * the reference has not been resolved, this method will unresolve the
     * reference and try to resolve it.
     *
     * @return the resolved Cfg.
     */
    public CfgInterface getCfg(Vector allCfgs) {
        if(getCfg() == null) {
            return getCfg(allCfgs, true);
        } else {
            return getCfg();
        }
    }


    /**
     * Returns the only Cfg for this AdaExternalReference. This method is
     * meant for an AdaExternalReference that is referencing a resolved Cfg.
     * If the argument <code>updateCache</code> is set to true, this method
     * will unresolve the reference and try to resolve it.
     *
     * @param updateCache tells the method to unresolve the existing. reference
     * if set to true.
     * @return the resolved Cfg.
     */
    public CfgInterface getCfg(Vector allCfgs, boolean updateCache) {
        if(updateCache || getCfg() == null) {
            this.invalidate();
            addCfg(resolveCfg(allCfgs));
        }
        return getCfg();
    }


    /**
     * Resolve the references for this <code>AdaExternalReference</code>.
     *
     * @param allCfgs searches for matches among this list.
     */
    private CfgInterface resolveCfg(Vector allCfgs) {
        for(int i = 0; i < allCfgs.size(); i++) {
            CfgInterface aCfg = (CfgInterface)allCfgs.elementAt(i);
            if(aCfg.getFullyQualifiedName().equals(this.getName())) {
                return aCfg;
            }
        }
        return null;
    }

    /**
     * Gets a <code>String</code> representation of this external reference
     * suitable for dot.
     * 
     * @return a <code>String</code> representation of this external reference
     * suitable for dot.
     */
    public String toDot() {
        String dot = "";
        dot += "ext_Ref = \"" + this.getName() + "\"";

        return dot;
    }
}
