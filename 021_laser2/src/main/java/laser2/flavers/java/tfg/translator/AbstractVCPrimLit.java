package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Base class of the values of the value-carrying types (boolean, range, enumerated,
 ** int set and reference values).
**/
public abstract class AbstractVCPrimLit
    extends AbstractPrimLit
    implements VCPrimLitInterface
{
    protected AbstractVCPrimLit(Type type) {
        super(type);
    }

    /** Creates the appropriate VCErrorLit when this value does not fit into vcPrimStoreLit. */
    protected abstract AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit);

    public VCPrimLitInterface getVCPrimLit() {
        return this;
    }

    public String toEvent() {
        return toBriefString();
    }

    public VCPrimLitInterface use() {
        return (VCPrimLitInterface)clone();
    }
}
