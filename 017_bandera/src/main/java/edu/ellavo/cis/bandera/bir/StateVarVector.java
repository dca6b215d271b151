/*
 * A growable list typed to state variables, so callers read elements without casting.
 */
package edu.ellavo.cis.bandera.bir;

import java.util.Vector;

/**
 * A list of state variables.
 */
public class StateVarVector extends Vector<StateVar> {
    public StateVarVector () {
    }

    public StateVarVector (int initialCapacity) {
        super(initialCapacity);
    }
}
