/*
 * Lists every value a finite model type can take, as a sorted set of translator literals, using a
 * type visitor. `choose` sends the type to the matching case method, and that method stores its
 * set with `setResult`; `choose` then reads it back with `getResult`. Both calls share the
 * visitor's single result slot, which is why every method is `synchronized`. Types without a case
 * here fall to `defaultCase` and raise an error.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.ConstExpr;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.java.bext.AbstractBextTypeSwitch;
import laser2.flavers.java.bext.IntSet;
import laser2.flavers.java.bext.ReentrantCount;

public class TypeChoose
    extends AbstractBextTypeSwitch
{
    /**
     * Shared instance, created the first time `getTypeChoose` is called and then handed back on
     * every later call.
     */
    private static TypeChoose chooser;

    public static TypeChoose getTypeChoose() {
        if (chooser == null) {
            chooser = new TypeChoose();
        }
        return chooser;
    }
    
    /**
     * The set is a `TreeSet`, so the literals a case adds must be mutually comparable or the add
     * throws `ClassCastException`.
     */
    public synchronized Set choose(Type type) {
        type.apply(this,null);
        return (Set)getResult();
    }

    public synchronized void caseBool(Bool bool, Object context) {
        Set values = new TreeSet();
        values.add(new BoolLit(false));
        values.add(new BoolLit(true));
        setResult(values);
    }

    public synchronized void caseEnumerated(Enumerated enumType,Object context) {
        Set values = new TreeSet();
        Iterator constants = enumType.getConstants().iterator();
        while (constants.hasNext()) {
            Constant nextConstant = (Constant)constants.next();
            values.add(new EnumLit(enumType,nextConstant.getName(),
                nextConstant.getValue()));
        }
        setResult(values);
    }

    public synchronized void caseIntSet(IntSet intSet,Object context) {
        Set values = new TreeSet();
        Iterator valuesItr = intSet.getIntSetLits().iterator();
        while (valuesItr.hasNext()) {
            laser2.flavers.java.bext.IntSetLit nextIntSetLit =
                (laser2.flavers.java.bext.IntSetLit)valuesItr.next();
            values.add(new IntSetLit(intSet,nextIntSetLit.getValue()));
        }
        setResult(values);
    }

    /**
     * Adds the lower bound, every integer strictly between the bounds, and then the upper bound
     * only when the two bound expressions are not equal. For example, bounds 2 and 5 give 2, then
     * 3 and 4 from the loop, then 5. Equal bounds give one literal, because the loop runs zero
     * times.
     */
    public synchronized void caseRange(Range range, Object context) {
        ConstExpr fromVal = range.getFromVal();
        ConstExpr toVal = range.getToVal();
        Set values = new TreeSet();
        values.add(new RangeLit(range,fromVal.getValue()));
        for (int i = fromVal.getValue()+1; i <= toVal.getValue()-1; i++) {
            IntLit nextVal = new IntLit(i);
            values.add(new RangeLit(range,nextVal.getValue()));
        }
        if (!fromVal.equals(toVal)) {
            values.add(new RangeLit(range,toVal.getValue()));
        }
        setResult(values);
    }

    public synchronized void caseReentrantCount(
        ReentrantCount reentrantCount, Object context)
    {
        Set values = new TreeSet();
        // Both bounds are inclusive, so a minimum of 0 and a maximum of 2 give the three literals
        // 0, 1 and 2.
        for (int currentValue=reentrantCount.getMinVal().getValue();
             currentValue<=reentrantCount.getMaxVal().getValue();
             currentValue++)
        {
            values.add(new ReentrantCountLit(reentrantCount,currentValue));
        }
        setResult(values);
    }

    /**
     * Always includes a literal built from the reference's system, even when there are no targets.
     * Each target then adds one literal per instance index, or a single literal for its collection
     * index when its kind is singleton.
     */
    public synchronized void caseRef(Ref ref,Object context) {
        StateVarVector targets = ref.getTargets();
        Set values = new TreeSet();
        values.add(new RefLit(ref.getSystem()));
        if (targets != null) {
            for (int i=0;i<targets.size();i++) {
                StateVar nextTarget = targets.elementAt(i);
                int nextCollectIndex = RefLit.getCollectIndex(nextTarget);
                int nextKind = RefLit.getKind(nextTarget);
                if (nextKind != RefLit.SINGLETON_REF_LIT) {
                    Iterator nextInstIndices =
                        RefLit.getInstIndices(nextTarget).iterator();
                    while (nextInstIndices.hasNext()) {
                        Integer nextInstIndex = 
                            (Integer)nextInstIndices.next();
                        values.add(new RefLit(ref,nextCollectIndex,
                            nextInstIndex.intValue()));
                    }
                } else {
                    values.add(new RefLit(ref,nextCollectIndex));
                }
            }
        }
        setResult(values);
    }

    /**
     * Any type without its own case lands here and throws, so `choose` returns nothing for it.
     */
    public synchronized void defaultCase(Object type) {
        throw new UnsupportedOperationException("Type, "+type+
            ", is not supported.");
    }
}
