package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.ParseNode;

/**
 * Base of every node of the parse tree.
 */
public abstract class Node extends ParseNode<Node> implements Switchable
{
}
