package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Base class of the Top values of the concurrency-constraint types: any value of the type.
**/
public abstract class AbstractCCTopLit
    extends AbstractCCUnknownLit
    implements TopLitInterface
{
    protected AbstractCCTopLit(Type type) {
        super(type, "Top");
    }

    protected UnknownLitInterface createUnknownLit(Type type) {
        return PrimLitFactory.createTopLit(type);
    }
}
