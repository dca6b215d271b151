package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.List;
import laser2.flavers.java.bext.TypeContainsValue;

/** Base class of the known values of the value-carrying types
 ** (boolean, range, enumerated, int set and reference values).
**/
public abstract class AbstractVCKnownLit
    extends AbstractVCPrimLit
    implements KnownLitInterface
{
    protected AbstractVCKnownLit(Type type) {
        super(type);
    }

    /** Returns the Object value of the current known value. */
    protected abstract Object getObjectValue();

    /** Returns the edu.ellavo.cis.bandera.bir.Literal class that represents this. */
    protected abstract Literal getLiteral();

    protected KnownLitHelper getHelper() {
        return new KnownLitHelper(this, getLiteral(), getObjectValue());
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

    /** Test whether the current value is a value of type. */
    public boolean isValueOf(Type type) {
        return TypeContainsValue.containsValue(type, getLiteral());
    }

    public List isIn(Type type) {
        return getHelper().isIn(type);
    }

    /** A known value has one choice: itself. */
    public List choose() {
        LitInterface value = (LitInterface)clone();
        value.getSeqFragment().addSeqFragment(getSeqFragment());
        List values = new ArrayList();
        values.add(value);
        return values;
    }

    /** Returns this value converted to the type of vcPrimStoreLit, or the limit error
     ** if it is not a value of that type.
    **/
    public List typeCheck(VCPrimStoreLitInterface vcPrimStoreLit) {
        List results = new ArrayList();
        if (isValueOf(vcPrimStoreLit.getType())) {
            LitInterface newLit = createLitInterface(vcPrimStoreLit.getType());
            newLit.setSeqFragment(new SeqFragment(getSeqFragment()));
            results.add(newLit);
        } else {
            AbstractVCErrorLit errorLit = createLimitError(vcPrimStoreLit);
            errorLit.setSeqFragment(new SeqFragment(getSeqFragment()));
            results.add(errorLit);
        }
        return results;
    }

    public String toBriefString() {
        return getHelper().toBriefString();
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
