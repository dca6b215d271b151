/*
 * Empty abstract Node subclass; AUnaryNotPlusMinusUnaryExp extends it as one unary-expression
 * alternative.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public abstract class PUnaryExp extends Node
{
}
