/* Stand-in for the model checker that loads 006's goal-model extension: the null value. */
package edu.ellavo.cis.projects.bogor.module.value;

public interface INullValue extends IValue {
}
