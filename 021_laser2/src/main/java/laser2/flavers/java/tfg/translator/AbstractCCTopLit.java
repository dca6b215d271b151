package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import java.util.List;
import laser2.flavers.java.bext.TypeEquals;

/** Base class of the Top values of the concurrency-constraint types: any value of the type.
**/
public abstract class AbstractCCTopLit
    implements TopLitInterface, CCPrimLitInterface
{
    private Type type_;
    private SeqFragment seqFragment_;

    protected AbstractCCTopLit(Type type) {
        type_ = type;
        seqFragment_ = new SeqFragment();
    }

    public Type getType() {
        return type_;
    }

    public SeqFragment getSeqFragment() {
        return seqFragment_;
    }

    public void setSeqFragment(SeqFragment seqFragment) {
        seqFragment_ = seqFragment;
    }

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
        return new UnknownLitHelper(this, toBriefString(), (UnknownLitInterface)PrimLitFactory.createTopLit(Type.booleanType)).isIn(type);
    }

    public boolean equalsByValue(PrimLitInterface litObject) {
        return equals(litObject.getPrimLit());
    }

    public PrimLitInterface getPrimLit() {
        return this;
    }

    public String toBriefString() {
        return "Top";
    }

    public Object clone() {
        try {
            AbstractCCTopLit newLit = (AbstractCCTopLit)super.clone();
            newLit.setSeqFragment(new SeqFragment());
            return newLit;
        } catch (CloneNotSupportedException cnse) {
            throw new laser2.util.InternalError(this, cnse);
        }
    }

    /** Two Top values are equal when they are of the same class and type. */
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return TypeEquals.equals(getType(), ((AbstractCCTopLit)other).getType());
    }

    public int hashCode() {
        return toBriefString().hashCode();
    }

    public String toString() {
        return toBriefString();
    }
}
