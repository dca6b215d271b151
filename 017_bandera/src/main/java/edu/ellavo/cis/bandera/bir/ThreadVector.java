package edu.ellavo.cis.bandera.bir;

import java.util.Vector;

/**
 * A list of threads of a system.
 */
public class ThreadVector extends Vector<BirThread> {
    public ThreadVector () {
    }

    public ThreadVector (int initialCapacity) {
        super(initialCapacity);
    }
}
