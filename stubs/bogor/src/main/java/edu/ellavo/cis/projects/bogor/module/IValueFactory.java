/* Stand-in for the model checker that loads 006's goal-model extension: makes the checker's values. */
package edu.ellavo.cis.projects.bogor.module;

import edu.ellavo.cis.projects.bogor.module.value.IIntValue;
import edu.ellavo.cis.projects.bogor.module.value.IValue;
import edu.ellavo.cis.projects.bogor.type.Type;

public interface IValueFactory {

    int newReferenceId();

    IValue newLongValue(long value);

    IIntValue newIntValue(Type type, int value);
}
