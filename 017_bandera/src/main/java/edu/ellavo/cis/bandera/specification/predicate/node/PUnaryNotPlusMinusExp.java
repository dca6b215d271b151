/*
 * Empty abstract Node subclass used as the child type of AUnaryNotPlusMinusUnaryExp.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public abstract class PUnaryNotPlusMinusExp extends Node
{
}
