/*
 * Holds the behaviour shared by literals whose value is unknown. It keeps the unknown literal, its
 * name, and a boolean unknown literal that serves as a template. It answers membership questions
 * about a type with a one-element list holding true, false or unknown. Each answer carries the
 * unknown literal's sequence fragment.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

import laser2.flavers.java.bext.TypeContains;
import laser2.flavers.java.bext.TypeRetain;

public class UnknownLitHelper
{
    private UnknownLitInterface unknownLit_;
    private String name_;
    /**
     * Template that is cloned each time an unknown boolean result is needed, so no result shares
     * this instance.
     */
    private UnknownLitInterface boolUnknownLit_;

    protected UnknownLitHelper(
        UnknownLitInterface unknownLit,String name,
        UnknownLitInterface boolUnknownLit)
    {
        super();
        unknownLit_ = unknownLit;
        name_ = name;
        boolUnknownLit_ = boolUnknownLit;
    }

    public UnknownLitInterface getUnknownLit() {
        return unknownLit_;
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

    public UnknownLitInterface createBoolUnknownLit() {
        return (UnknownLitInterface)boolUnknownLit_.clone();
    }

    /**
     * The argument must be the same type class as the literal's own type, or this throws. If the
     * given type holds the whole of the literal's type, the answer is true. If the two types have
     * nothing in common, the answer is false. Only a partial overlap gives an unknown boolean.
     */
    public List isIn(Type type) {
        Type primType = getUnknownLit().getType();
        List results = new ArrayList();
        if (primType.getClass() != type.getClass()) {
            throw new IllegalArgumentException("Value, "+this+
                ", of Type, "+primType+", and Type, "+type+
                ", are incompatible.");
        }
        if (TypeContains.contains(type,primType)) {
            BoolLit trueResult = new BoolLit(true);
            trueResult.getSeqFragment().addSeqFragment(
                getUnknownLit().getSeqFragment());
            results.add(trueResult);
        } else {
            Type retainedType = TypeRetain.retain(type,primType);
            // `TypeRetain.retain` returning null is read as "no shared values", which makes the
            // answer a definite false.
            if (retainedType == null) {
                BoolLit falseResult = new BoolLit(false);
                falseResult.getSeqFragment().addSeqFragment(
                    getUnknownLit().getSeqFragment());
                results.add(falseResult); 
            } else {
                BoolLitInterface unknownResult =
                    (BoolLitInterface)createBoolUnknownLit();
                unknownResult.getSeqFragment().addSeqFragment(
                    getUnknownLit().getSeqFragment()); 
                results.add(unknownResult); 
            }
        }
        return results;
    }

    public boolean isValueOf(Type type) {
        return false;
    }

    public String toBriefString() {
        return getName();
    }
}
