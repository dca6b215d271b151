package edu.ellavo.cis.bandera.bir;

import java.util.Vector;

/**
 * A list of locations of a thread.
 */
public class LocVector extends Vector<Location> {
    public LocVector () {
    }

    public LocVector (int initialCapacity) {
        super(initialCapacity);
    }
}
