package edu.ellavo.cis.bandera.abstraction.specification.node;

/**
 * A leaf of the parse tree: its text and where it stands in the input.
 */
public abstract class Token extends Node
{
    public String toString()
    {
        return getText() + " ";
    }
}
