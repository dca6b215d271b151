/*
 * Empty abstract Node subclass that gives its node alternatives a common type.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public abstract class PColonExp extends Node 
{
}
