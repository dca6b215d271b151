package edu.ellavo.cis.bandera.bir;

import java.util.Vector;

/**
 * A list of actions of a transformation.
 */
public class ActionVector extends Vector<Action> {
    public ActionVector () {
    }

    public ActionVector (int initialCapacity) {
        super(initialCapacity);
    }
}
