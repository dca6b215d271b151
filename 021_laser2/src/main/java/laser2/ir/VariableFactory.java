/*
 * Creates Variables from spec strings, rejecting null or empty input itself and otherwise
 * delegating all parsing and validation to Variable.fromSpec, whose VariableException passes
 * through.
 */
package laser2.ir;

import java.io.Serializable;

public class VariableFactory implements Serializable {
    
    private static final long serialVersionUID = 2146247758237571662L;

    public Variable createVariable(String spec) throws VariableException {
        Variable variable = null;
        if (spec != null && !spec.equals("")) {
            variable = Variable.fromSpec(spec);
        }
        else {
            throw new VariableException("Variable specification must be non-null and not empty.");
        }
        return variable;
    }
}
