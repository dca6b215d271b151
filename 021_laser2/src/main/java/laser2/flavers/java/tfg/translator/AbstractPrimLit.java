package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Base class of the values of the primitive types, value-carrying and
 ** concurrency-constraint: a value of a type with the SeqFragment of TFG nodes
 ** that led to it.
**/
public abstract class AbstractPrimLit
    implements PrimLitInterface
{
    private Type type_;
    private SeqFragment seqFragment_;

    protected AbstractPrimLit(Type type) {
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

    public boolean equalsByValue(PrimLitInterface litObject) {
        return equals(litObject.getPrimLit());
    }

    public PrimLitInterface getPrimLit() {
        return this;
    }

    /** The copy starts with an empty SeqFragment. */
    public Object clone() {
        try {
            AbstractPrimLit newLit = (AbstractPrimLit)super.clone();
            newLit.setSeqFragment(new SeqFragment());
            return newLit;
        } catch (CloneNotSupportedException cnse) {
            throw new laser2.util.InternalError(this, cnse);
        }
    }

    public String toString() {
        return toBriefString();
    }
}
