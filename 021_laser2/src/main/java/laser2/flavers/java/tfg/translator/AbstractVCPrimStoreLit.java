package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;

/** Base class of the store locations whose type is a value-carrying type.
**/
public abstract class AbstractVCPrimStoreLit
    extends AbstractPrimStoreLit
    implements VCPrimStoreLitInterface
{
    protected AbstractVCPrimStoreLit(StateVar stateVar, String name, Type type) {
        super(stateVar, name, type);
    }

    public VCPSLStrategyInterface getVCPSLStrategy() {
        return (VCPSLStrategyInterface)getPSLStrategy();
    }

    protected void setVCPSLStrategy(VCPSLStrategyInterface vcPSLStrategy) {
        setPSLStrategy(vcPSLStrategy);
    }

    /** Returns the current value. */
    public VCPrimLitInterface getVCPrimLit() {
        return (VCPrimLitInterface)getRValue();
    }

    /** Returns the type of the current value. */
    public Type getRType() {
        return getRValue().getType();
    }
}
