/* Stand-in for the model checker that loads 006's goal-model extension: a value with a reference id and fields. */
package edu.ellavo.cis.projects.bogor.module.value;

import java.util.LinkedList;
import java.util.Set;

public interface INonPrimitiveValue extends IValue {

    int getReferenceId();

    Field[] getFields();

    void visit(IValueComparator vc, boolean depthFirst, Set<IValue> seen, LinkedList<IValue> workList, IValueVisitorAction vva);

    /** One named field of the value. */
    interface Field {

        String getName();

        IValue getValue();
    }
}
