/* Stand-in for the model checker that loads 006's goal-model extension: an extension's value, stored in the state as the bytes it linearizes to. */
package edu.ellavo.cis.projects.bogor.module.value;

import edu.ellavo.cis.projects.trove.custom.IntIntTable;
import edu.ellavo.cis.projects.trove.custom.ObjectIntTable;

public interface INonPrimitiveExtValue extends INonPrimitiveValue {

    byte[][] linearize(int bitsPerNonPrimitiveValue, ObjectIntTable<INonPrimitiveValue> nonPrimitiveValueIdMap, int bitsPerThreadId, IntIntTable threadOrderMap);
}
