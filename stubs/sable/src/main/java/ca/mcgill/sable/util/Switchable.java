/*
 * Stand-in for the SableCC runtime interface ca.mcgill.sable.util.Switchable, which no registry
 * serves. An object that a Switch visits.
 */
package ca.mcgill.sable.util;

/**
 * An object that hands itself to the matching case of a <code>Switch</code>.
 */
public interface Switchable
{
    /**
     * Calls the case of <code>sw</code> that fits this object.
     */
    void apply(Switch sw);
}
