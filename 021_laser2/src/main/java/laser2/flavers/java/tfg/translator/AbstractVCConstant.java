/*
 * A constant pairs a name with a known literal and forwards almost every query to that literal:
 * type, sequence fragment, membership, choice, event text, use and type check. It answers the
 * error, known and unknown tests itself as a known value. The name alone gives the brief string
 * and the hash, while equality needs both name and value to match. Cloning gives the copy its own
 * clone of the literal, so later fragment changes on one constant do not reach the other.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import java.util.List;

/** Base class of the named constants of the value-carrying types: a name bound to
 ** a known value. Every operation is that of the value.
**/
public abstract class AbstractVCConstant
    implements KnownLitInterface, VCPrimLitInterface
{
    private String name_;
    /**
     * The wrapped literal receives setSeqFragment, so the fragment is kept on the value and not on
     * the constant itself.
     */
    private AbstractVCKnownLit value_;

    protected AbstractVCConstant(String name, AbstractVCKnownLit value) {
        name_ = name;
        value_ = value;
    }

    /** Creates the appropriate VCErrorLit when the value does not fit into vcPrimStoreLit. */
    protected abstract AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit);

    public String getName() {
        return name_;
    }

    /** Returns the known value of this constant. */
    public Object getValue() {
        return value_;
    }

    public Type getType() {
        return value_.getType();
    }

    public SeqFragment getSeqFragment() {
        return value_.getSeqFragment();
    }

    public void setSeqFragment(SeqFragment seqFragment) {
        value_.setSeqFragment(seqFragment);
    }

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
        return value_.isValueOf(type);
    }

    public List isIn(Type type) {
        return value_.isIn(type);
    }

    public boolean equalsByValue(PrimLitInterface litObject) {
        return value_.equalsByValue(litObject);
    }

    /**
     * Both getters return the wrapped literal rather than this, so callers that cast the result
     * (BoolConstant.getBoolLit casts to BoolLit) see the underlying value.
     */
    public PrimLitInterface getPrimLit() {
        return value_;
    }

    public VCPrimLitInterface getVCPrimLit() {
        return value_;
    }

    public List choose() {
        return value_.choose();
    }

    public String toEvent() {
        return value_.toEvent();
    }

    public VCPrimLitInterface use() {
        return value_.use();
    }

    public List typeCheck(VCPrimStoreLitInterface vcPrimStoreLit) {
        return value_.typeCheck(vcPrimStoreLit);
    }

    public String toBriefString() {
        return name_;
    }

    public Object clone() {
        try {
            // super.clone copies the value_ reference, so the next line swaps it for a clone of
            // the literal so the two constants do not point at one object.
            AbstractVCConstant newConstant = (AbstractVCConstant)super.clone();
            newConstant.value_ = (AbstractVCKnownLit)value_.clone();
            return newConstant;
        } catch (CloneNotSupportedException cnse) {
            // A clone failure is rethrown unchecked as an InternalError naming this constant.
            throw new laser2.util.InternalError(this, cnse);
        }
    }

    public boolean equals(Object other) {
        // Comparing classes exactly means a constant never equals a constant of another subclass,
        // nor the bare literal it wraps.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        AbstractVCConstant otherConstant = (AbstractVCConstant)other;
        return name_.equals(otherConstant.name_) && value_.equals(otherConstant.value_);
    }

    public int hashCode() {
        // Only the name is hashed, which agrees with equals because equal constants have equal
        // names.
        return name_.hashCode();
    }

    public String toString() {
        return name_ + "(" + value_ + ")";
    }
}
