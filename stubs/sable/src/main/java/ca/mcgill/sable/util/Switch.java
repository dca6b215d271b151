/*
 * Stand-in for the SableCC runtime interface ca.mcgill.sable.util.Switch, which no registry
 * serves. A visitor of a parse tree or of the intermediate representation; the visited classes
 * cast it to their own switch type.
 */
package ca.mcgill.sable.util;

/**
 * Marker for a visitor that <code>Switchable</code> objects accept.
 */
public interface Switch
{
}
