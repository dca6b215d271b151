package edu.ellavo.cis.bandera.bir;

/**
 * Something declared under a name in a transition system.
 */
public interface Definition {
    String getName ();
}
