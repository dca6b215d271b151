/* Stand-in for the model checker that loads 006's goal-model extension: a value with fields. */
package edu.ellavo.cis.projects.bogor.module.value;

public interface INonPrimitiveValue extends IValue {

    /** One named field of the value. */
    interface Field {
    }
}
