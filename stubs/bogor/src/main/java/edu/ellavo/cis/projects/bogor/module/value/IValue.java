/* Stand-in for the model checker that loads 006's goal-model extension: a value of the checked model. */
package edu.ellavo.cis.projects.bogor.module.value;

import java.util.Map;

public interface IValue extends Comparable<IValue> {

    IValue clone(Map<Object, Object> cloneMap);
}
