package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import java.util.List;
import laser2.flavers.java.bext.TypeEquals;

/** Base class of the unknown values (Top and Bottom) of the concurrency-constraint types.
**/
public abstract class AbstractCCUnknownLit
    extends AbstractPrimLit
    implements UnknownLitInterface, CCPrimLitInterface
{
    private String name_;

    protected AbstractCCUnknownLit(Type type, String name) {
        super(type);
        name_ = name;
    }

    /** Creates the unknown value of the same kind (Top or Bottom) for type. */
    protected abstract UnknownLitInterface createUnknownLit(Type type);

    public boolean isError() {
        return false;
    }

    public boolean isKnown() {
        return false;
    }

    public boolean isUnknown() {
        return true;
    }

    public boolean isValueOf(Type type) {
        return false;
    }

    public List isIn(Type type) {
        return new UnknownLitHelper(this, name_, createUnknownLit(Type.booleanType)).isIn(type);
    }

    public String toBriefString() {
        return name_;
    }

    /** Two unknown values are equal when they are of the same class and type. */
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return TypeEquals.equals(getType(), ((AbstractCCUnknownLit)other).getType());
    }

    public int hashCode() {
        return name_.hashCode();
    }
}
