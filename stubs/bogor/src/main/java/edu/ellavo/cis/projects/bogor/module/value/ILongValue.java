/* Stand-in for the model checker that loads 006's goal-model extension: a long value. */
package edu.ellavo.cis.projects.bogor.module.value;

public interface ILongValue extends IValue {

    long getLong();
}
