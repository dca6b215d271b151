/*
 * Empty abstract Node subclass; AStrongModBinOp extends it, so operator nodes share this type.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public abstract class PBinOp extends Node
{
}
