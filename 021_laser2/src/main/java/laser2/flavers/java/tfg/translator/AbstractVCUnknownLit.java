package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import laser2.flavers.java.alphabet.JavaFlaversAlphabetConstants;
import laser2.flavers.java.bext.TypeEquals;
import laser2.flavers.java.bext.TypeRetain;

/** Base class of the unknown values (Top and Bottom) of the value-carrying types.
 ** An unknown value stands for every value of its type.
**/
public abstract class AbstractVCUnknownLit
    extends AbstractVCPrimLit
    implements UnknownLitInterface
{
    private String name_;

    protected AbstractVCUnknownLit(Type type, String name) {
        super(type);
        name_ = name;
    }

    /** Creates the unknown value of the same kind (Top or Bottom) for type. */
    protected abstract UnknownLitInterface createUnknownLit(Type type);

    /** Creates the unknown boolean value of the same kind. */
    public LitInterface createLitInterface(Bool type) {
        return createUnknownLit(type);
    }

    /** Creates the unknown range value of the same kind. */
    public LitInterface createLitInterface(Range type) {
        return createUnknownLit(type);
    }

    protected UnknownLitHelper getHelper() {
        return new UnknownLitHelper(this, name_, createUnknownLit(Type.booleanType));
    }

    public String getName() {
        return name_;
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
        return getHelper().isIn(type);
    }

    /** Returns every known value of the type, each carrying the SeqFragment of this. */
    public List choose() {
        List values = new ArrayList();
        Iterator valuesItr = TypeChoose.getTypeChoose().choose(getType()).iterator();
        while (valuesItr.hasNext()) {
            LitInterface currentValue = (LitInterface)valuesItr.next();
            currentValue.setSeqFragment(new SeqFragment(getSeqFragment()));
            values.add(currentValue);
        }
        return values;
    }

    /** Returns this value narrowed to the type of vcPrimStoreLit; where only a part of the
     ** values fits, the limit error is returned too, and where none fits, only the error.
    **/
    public List typeCheck(VCPrimStoreLitInterface vcPrimStoreLit) {
        Type storeType = vcPrimStoreLit.getType();
        List results = new ArrayList();
        Type retainedType = TypeRetain.retain(storeType, getType());
        boolean fits = (retainedType != null) && TypeEquals.equals(retainedType, getType());
        if (retainedType != null) {
            LitInterface newLit = fits ? (LitInterface)clone() : createUnknownLit(retainedType);
            newLit.setSeqFragment(new SeqFragment(getSeqFragment()));
            results.add(newLit);
        }
        if (!fits) {
            AbstractVCErrorLit errorLit = createLimitError(vcPrimStoreLit);
            errorLit.setSeqFragment(new SeqFragment(getSeqFragment()));
            results.add(errorLit);
        }
        return results;
    }

    public String toBriefString() {
        return name_;
    }

    /** The event of an unknown value does not name a value. */
    public String toEvent() {
        return JavaFlaversAlphabetConstants.UNKNOWN;
    }

    /** Two unknown values are equal when they are of the same class and type. */
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return TypeEquals.equals(getType(), ((AbstractVCUnknownLit)other).getType());
    }

    public int hashCode() {
        return name_.hashCode();
    }
}
