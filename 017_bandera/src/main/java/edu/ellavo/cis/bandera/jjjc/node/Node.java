package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switchable;

/**
 * Base of every node of the parse tree: keeps the parent link and the helpers that the generated
 * node classes use to copy and print their children.
 */
public abstract class Node implements Switchable, Cloneable
{
    private Node parent;

    public abstract Object clone();

    public Node parent()
    {
        return parent;
    }

    void parent(Node parent)
    {
        this.parent = parent;
    }

    abstract void removeChild(Node child);
    abstract void replaceChild(Node oldChild, Node newChild);

    /**
     * A deep copy of <code>node</code>, or <code>null</code> for a missing child.
     */
    protected Node cloneNode(Node node)
    {
        if(node != null)
        {
            return (Node) node.clone();
        }

        return null;
    }

    /**
     * The text of <code>node</code>, or an empty string for a missing child.
     */
    protected String toString(Node node)
    {
        if(node != null)
        {
            return node.toString();
        }

        return "";
    }
}
