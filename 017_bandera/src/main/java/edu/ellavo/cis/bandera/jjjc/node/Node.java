package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switchable;

import edu.ellavo.cis.bandera.ParseNode;

/**
 * Base of every node of the parse tree; the children are removed by the node classes themselves.
 */
public abstract class Node extends ParseNode<Node> implements Switchable
{
    abstract void removeChild(Node child);
}
