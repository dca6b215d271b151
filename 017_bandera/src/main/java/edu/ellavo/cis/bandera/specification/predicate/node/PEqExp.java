/*
 * Empty abstract Node subclass that concrete node classes extend to share one type.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public abstract class PEqExp extends Node
{
}
