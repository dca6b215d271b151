package edu.ellavo.cis.bandera;

/**
 * Base of the node classes of each generated parse tree: keeps the parent link and the helpers
 * that the generated node classes use to copy and print their children. <code>N</code> is the
 * tree's own node class.
 */
public abstract class ParseNode<N extends ParseNode<N>> implements Cloneable
{
    private N parent;

    public abstract Object clone();

    public N parent()
    {
        return parent;
    }

    public void parent(N parent)
    {
        this.parent = parent;
    }

    /**
     * A deep copy of <code>node</code>, or <code>null</code> for a missing child.
     */
    @SuppressWarnings("unchecked")
    protected N cloneNode(N node)
    {
        if(node != null)
        {
            return (N) node.clone();
        }

        return null;
    }

    /**
     * The text of <code>node</code>, or an empty string for a missing child.
     */
    protected String toString(N node)
    {
        if(node != null)
        {
            return node.toString();
        }

        return "";
    }
}
