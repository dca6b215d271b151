package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Base class of the values of the value-carrying types (boolean, range, enumerated,
 ** int set and reference values): a value of a type with the SeqFragment of TFG nodes
 ** that led to it.
**/
public abstract class AbstractVCPrimLit
    implements VCPrimLitInterface
{
    private Type type_;
    private SeqFragment seqFragment_;

    protected AbstractVCPrimLit(Type type) {
        type_ = type;
        seqFragment_ = new SeqFragment();
    }

    /** Creates the appropriate VCErrorLit when this value does not fit into vcPrimStoreLit. */
    protected abstract AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit);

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

    public VCPrimLitInterface getVCPrimLit() {
        return this;
    }

    public String toEvent() {
        return toBriefString();
    }

    public VCPrimLitInterface use() {
        return (VCPrimLitInterface)clone();
    }

    /** The copy starts with an empty SeqFragment. */
    public Object clone() {
        try {
            AbstractVCPrimLit newLit = (AbstractVCPrimLit)super.clone();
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
