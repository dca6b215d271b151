/*
 * Memberless abstract Node subtype; only its subclasses can be instantiated.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

public abstract class XPOperatorTest
        extends Node
{
}
