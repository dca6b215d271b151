package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * An expression of a transition system. Its <code>toString()</code> is
 * its BIR text form.
 */
public interface Expr {
    /**
     * Calls the case of <code>sw</code> named after the class of this
     * expression.
     */
    void apply (Switch sw);

    /**
     * The type of the values of this expression.
     */
    Type getType ();
}
