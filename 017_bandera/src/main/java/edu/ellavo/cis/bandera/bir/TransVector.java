/*
 * A growable list typed to transformations, so callers read elements without casting.
 */
package edu.ellavo.cis.bandera.bir;

import java.util.Vector;

/**
 * A list of transformations.
 */
public class TransVector extends Vector<Transformation> {
    public TransVector () {
    }

    public TransVector (int initialCapacity) {
        super(initialCapacity);
    }
}
