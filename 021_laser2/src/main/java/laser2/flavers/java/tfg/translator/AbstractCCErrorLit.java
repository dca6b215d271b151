/*
 * Error values hand their name, fatal flag, message, report, type tests and string forms to an
 * ErrorLitHelper built around this literal. They are neither known nor unknown.
 * createDefinitionException builds one through PrimLitFactory for the store's type, and adds the
 * rejected value's SeqFragment to it.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import java.util.List;

/** Base class of the error values of the concurrency-constraint types: the result of an
 ** operation that raised an exception.
**/
public abstract class AbstractCCErrorLit
    extends AbstractPrimLit
    implements ErrorLitInterface, CCPrimLitInterface
{
    /**
     * The helper is bound to this literal, so clone must not keep the original's helper.
     */
    private ErrorLitHelper helper_;

    protected AbstractCCErrorLit(String name, Type type, String message) {
        super(type);
        helper_ = new ErrorLitHelper(this, name, message);
    }

    /** Creates the error raised when value cannot be stored into primStoreLit,
     ** carrying the SeqFragment of value.
    **/
    public static AbstractCCErrorLit createDefinitionException(String name, CCPrimStoreLitInterface primStoreLit,
                                                               CCPrimLitInterface value) {
        // The cast requires PrimLitFactory to return an AbstractCCErrorLit for a
        // concurrency-constraint type.
        AbstractCCErrorLit errorLit = (AbstractCCErrorLit)PrimLitFactory.createErrorLit(
            name, primStoreLit.getType(), "Value, " + value + ", cannot be stored into " +
            primStoreLit.getName() + " of Type, " + primStoreLit.getType() + ".");
        // The value's SeqFragment is added to the error's own, so the error also includes the
        // steps that produced the rejected value.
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

    public String toBriefString() {
        return helper_.toBriefString();
    }

    public Object clone() {
        // super.clone copies the helper_ reference, which would leave the copy using a helper
        // bound to the original. A new helper is therefore built for newLit from the same name and
        // message.
        AbstractCCErrorLit newLit = (AbstractCCErrorLit)super.clone();
        newLit.helper_ = new ErrorLitHelper(newLit, getName(), getMessage());
        return newLit;
    }

    public boolean equals(Object other) {
        // An exact class match is required, so a subclass instance never equals an instance of its
        // parent. Equality is then decided by the helpers.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return helper_.equals(((AbstractCCErrorLit)other).helper_);
    }

    public int hashCode() {
        // Only the name goes into the hash.
        return getName().hashCode();
    }

    public String toString() {
        return helper_.toString();
    }
}
