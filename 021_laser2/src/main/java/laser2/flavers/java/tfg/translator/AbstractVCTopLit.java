package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Base class of the Top values of the value-carrying types: any value of the type.
**/
public abstract class AbstractVCTopLit
    extends AbstractVCUnknownLit
    implements TopLitInterface
{
    protected AbstractVCTopLit(Type type) {
        super(type, "Top");
    }

    protected UnknownLitInterface createUnknownLit(Type type) {
        return PrimLitFactory.createTopLit(type);
    }
}
