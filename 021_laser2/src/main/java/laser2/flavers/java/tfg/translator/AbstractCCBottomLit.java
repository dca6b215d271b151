package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Base class of the Bottom values of the concurrency-constraint types: a value that is
 ** no longer tracked.
**/
public abstract class AbstractCCBottomLit
    extends AbstractCCUnknownLit
    implements BottomLitInterface
{
    protected AbstractCCBottomLit(Type type) {
        super(type, "Bottom");
    }

    protected UnknownLitInterface createUnknownLit(Type type) {
        return PrimLitFactory.createBottomLit(type);
    }
}
