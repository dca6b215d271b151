/*
 * Turns a stored primitive literal into a graph `Variable`, using a type visitor. `build` passes
 * the literal as the visitor context and reads back the result the case method stored, which is
 * why every method is `synchronized`. Each case takes the thread name and the literal's name and
 * converts the type: Bool maps directly, enumerated constants are copied one by one, integer-set
 * values become enumerated constants named by their decimal text, and ranges keep their bounds. An
 * `IRException` from building is rethrown unchecked, and other types are rejected.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Range;

import java.util.Iterator;

import laser2.flavers.java.bext.AbstractBextTypeSwitch;
import laser2.flavers.java.bext.IntSet;
import laser2.graph.tfg.Variable;
import laser2.ir.IRException;

// Builds a laser2.graph.tfg.Variable from information in 
// a PrimStoreLitInterface.
public class VariableBuilder
    extends AbstractBextTypeSwitch
{
    public VariableBuilder() {
        super();
    }

    /**
     * Local variables take the name of the thread that owns their store. All others share the
     * fixed name "GLOBAL".
     */
    private String getThreadName(PrimStoreLitInterface primStoreLit) {
        String threadName = null;
        if (primStoreLit.getStateVar().isLocal()) {
            threadName = 
                primStoreLit.getStore().getThreadFragment().
                    getTfgThread().getName();
        } else {
            threadName = "GLOBAL";
        }
        return threadName;
    }

    /**
     * The type's `apply` must run before `getResult`, since the case method is what stores the
     * `Variable` being read.
     */
    public synchronized Variable build(PrimStoreLitInterface primStoreLit) {
        Variable newVar = null;
        FlaversTrans.trace(
            "Building Variable from PrimStoreLit: "+primStoreLit);
        primStoreLit.getType().apply(this,primStoreLit);
        newVar = (Variable)getResult();
        FlaversTrans.trace("Built Variable: "+newVar);
        return newVar;
    }

    public synchronized void caseBool(Bool bool, Object context) {
        PrimStoreLitInterface primStoreLit =
            (PrimStoreLitInterface)context;
        Variable var = null;
        try {
            var = new Variable(getThreadName(primStoreLit),
                primStoreLit.getName(),laser2.ir.Bool.TYPE);
        } catch (IRException ire) {
            throw new RuntimeException(ire);
        }
        setResult(var);
    }

    public synchronized void caseEnumerated(Enumerated enumType, Object context) {
        PrimStoreLitInterface primStoreLit =
            (PrimStoreLitInterface)context;
        Variable var = null;
        try {
            laser2.ir.Enumerated enumType2 = new laser2.ir.Enumerated();
            Iterator constants = enumType.getConstants().iterator();
            while (constants.hasNext()) {
                Constant nextConstant = (Constant)constants.next();
                enumType2.addEnumLit(
                    nextConstant.getName(),nextConstant.getValue());
            }
            var = new Variable(getThreadName(primStoreLit),
                primStoreLit.getName(),enumType2);
        } catch (IRException ire) {
            throw new RuntimeException(ire);
        }
        setResult(var);
    }

    /**
     * Each integer becomes an enumerated constant named by its own decimal text, so the value 7
     * becomes the constant "7" with value 7.
     */
    public synchronized void caseIntSet(IntSet intSet, Object context) {
        PrimStoreLitInterface primStoreLit =
            (PrimStoreLitInterface)context;
        Variable var = null;
        try {
            laser2.ir.Enumerated enumType = 
                 new laser2.ir.Enumerated();
            Iterator valuesItr = intSet.getIntSetLits().iterator();
            while (valuesItr.hasNext()) {
                laser2.flavers.java.bext.IntSetLit nextIntSetLit =
                    (laser2.flavers.java.bext.IntSetLit)valuesItr.next();
                enumType.addEnumLit(nextIntSetLit.getValue()+"",
                    nextIntSetLit.getValue());
            }
            var = new Variable(getThreadName(primStoreLit),
                primStoreLit.getName(),enumType);
        } catch (IRException ire) {
            throw new RuntimeException(ire);
        }
        setResult(var);
    }

    public synchronized void caseRange(Range range, Object context) {
        PrimStoreLitInterface primStoreLit =
            (PrimStoreLitInterface)context;
        Variable var = null;
        try {
            laser2.ir.Range rangeType =
                laser2.ir.Range.createRange(
                    range.getFromVal().getValue(),
                    range.getToVal().getValue());
            var = new Variable(getThreadName(primStoreLit),
                primStoreLit.getName(),rangeType);
        } catch (IRException ire) {
            throw new RuntimeException(ire);
        } 
        setResult(var);
    }

    /**
     * Types with no case, such as references, throw here instead of producing a `Variable`.
     */
    public synchronized void defaultCase(Object type) {
        throw new UnsupportedOperationException(
            "Variable of Type, "+type+", is not supported.");
    }
}
