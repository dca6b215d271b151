/*
 * Turns a type specification string into a Type by asking Bool, Enumerated and Range, in that
 * order, whether the spec is theirs and letting the first match parse it. Null, empty or
 * unrecognised specs raise TypeException.
 */
package laser2.ir;

import java.io.Serializable;

public class TypeFactory implements Serializable {
    
    private static final long serialVersionUID = -3352533833937827901L;

    public Type createType(String spec) throws TypeException {
        Type type = null;
        if (spec != null && !spec.equals("")) {
            if (Bool.isSpec(spec)) {
                type = Bool.fromSpec(spec);
            }
            else if (Enumerated.isSpec(spec)) {
                type = Enumerated.fromSpec(spec);
            }
            else if (Range.isSpec(spec)) {
                type = Range.fromSpec(spec);
            }
            else {
                throw new TypeException("Type specification, " + spec + ", has unknown type.");
            }
        }
        else {
            throw new TypeException("Type specification must be non-null and not empty.");
        }
        return type;
    }
}
