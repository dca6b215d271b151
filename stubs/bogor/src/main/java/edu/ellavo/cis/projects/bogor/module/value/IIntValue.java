/* Stand-in for the model checker that loads 006's goal-model extension: an int value; booleans are 0 and 1. */
package edu.ellavo.cis.projects.bogor.module.value;

public interface IIntValue extends IValue {

    int getInteger();
}
