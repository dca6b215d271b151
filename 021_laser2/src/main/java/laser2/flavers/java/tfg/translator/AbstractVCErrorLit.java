/*
 * An error value keeps its name and message in an ErrorLitHelper and forwards the name, fatal
 * flag, message, report, type tests, brief string and equality to it. It reports itself as neither
 * known nor unknown. choose and typeCheck each return a one-element list holding a clone, so an
 * error passes through choices and stores unchanged. createDefinitionException builds the error
 * for a value that a store location rejects, and clone rebuilds the helper for the copy.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.List;

/** Base class of the error values of the value-carrying types: the result of an
 ** operation that raised an exception.
**/
public abstract class AbstractVCErrorLit
    extends AbstractVCPrimLit
    implements ErrorLitInterface
{
    /**
     * The helper is built around the instance given to its constructor, so each copy needs its own
     * helper (see clone).
     */
    private ErrorLitHelper helper_;

    protected AbstractVCErrorLit(String name, Type type, String message) {
        super(type);
        helper_ = new ErrorLitHelper(this, name, message);
    }

    /** Creates the error raised when value cannot be stored into primStoreLit,
     ** carrying the SeqFragment of value.
    **/
    public static AbstractVCErrorLit createDefinitionException(String name, VCPrimStoreLitInterface primStoreLit,
                                                               VCPrimLitInterface value) {
        // The error takes the store's type, not the value's; storing v into x of Type T gives the
        // message "Value, v, cannot be stored into x of Type, T.".
        AbstractVCErrorLit errorLit = (AbstractVCErrorLit)PrimLitFactory.createErrorLit(
            name, primStoreLit.getType(), "Value, " + value + ", cannot be stored into " +
            primStoreLit.getName() + " of Type, " + primStoreLit.getType() + ".");
        // Appends the rejected value's fragment, so the error carries the steps that produced that
        // value.
        errorLit.getSeqFragment().addSeqFragment(value.getSeqFragment());
        return errorLit;
    }

    public String getName() {
        return helper_.getName();
    }

    public boolean getFatal() {
        return helper_.getFatal();
    }

    public String getMessage() {
        return helper_.getMessage();
    }

    public String report() {
        return helper_.report();
    }

    public boolean isError() {
        return true;
    }

    public boolean isKnown() {
        return false;
    }

    public boolean isUnknown() {
        return false;
    }

    public boolean isValueOf(Type type) {
        return helper_.isValueOf(type);
    }

    public List isIn(Type type) {
        return helper_.isIn(type);
    }

    /** An error has one choice: itself. */
    public List choose() {
        LitInterface value = (LitInterface)clone();
        // The copy gets this error's fragment appended to its own, as AbstractVCKnownLit.choose
        // does for known values.
        value.getSeqFragment().addSeqFragment(getSeqFragment());
        List values = new ArrayList();
        values.add(value);
        return values;
    }

    /** An error is stored as it is. */
    public List typeCheck(VCPrimStoreLitInterface vcPrimStoreLit) {
        List results = new ArrayList();
        // No check against the store's type is made: an error is stored whole, whatever the type
        // of the location.
        results.add(clone());
        return results;
    }

    public String toBriefString() {
        return helper_.toBriefString();
    }

    public Object clone() {
        AbstractVCErrorLit newLit = (AbstractVCErrorLit)super.clone();
        // Without a fresh helper the copy would still forward to a helper built around the
        // original; the new one takes over the same name and message.
        newLit.helper_ = new ErrorLitHelper(newLit, getName(), getMessage());
        return newLit;
    }

    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return helper_.equals(((AbstractVCErrorLit)other).helper_);
    }

    public int hashCode() {
        return getName().hashCode();
    }

    public String toString() {
        return helper_.toString();
    }
}
