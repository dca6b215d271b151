/*
 * Abstract Node subtype with no members; only subclasses are instantiable.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

public abstract class PLiteral
        extends Node
{
}
