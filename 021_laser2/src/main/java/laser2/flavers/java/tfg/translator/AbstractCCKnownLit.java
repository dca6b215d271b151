package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.List;
import laser2.flavers.java.bext.TypeContainsValue;

/** Base class of the known values of the concurrency-constraint types
 ** (owner sets, reentrant counts and waiting sets).
**/
public abstract class AbstractCCKnownLit
    extends AbstractPrimLit
    implements KnownLitInterface, CCPrimLitInterface
{
    protected AbstractCCKnownLit(Type type) {
        super(type);
    }

    /** Returns the Object value of the current known value. */
    protected abstract Object getObjectValue();

    /** Returns the edu.ellavo.cis.bandera.bir.Literal class that represents this. */
    protected abstract Literal getLiteral();

    public boolean isError() {
        return false;
    }

    public boolean isKnown() {
        return true;
    }

    public boolean isUnknown() {
        return false;
    }

    public boolean isValueOf(Type type) {
        return TypeContainsValue.containsValue(type, getLiteral());
    }

    public List isIn(Type type) {
        return new KnownLitHelper(this, getLiteral(), getObjectValue()).isIn(type);
    }

    public String toBriefString() {
        return getObjectValue().toString();
    }

    /** Two known values are equal when they are of the same class;
     ** subclasses compare the values.
    **/
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass();
    }

    public int hashCode() {
        return getObjectValue().hashCode();
    }
}
