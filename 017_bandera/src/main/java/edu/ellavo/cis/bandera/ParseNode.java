package edu.ellavo.cis.bandera;

/**
 * Base of the node classes of each generated parse tree: keeps the parent link, the text and
 * place in the input of a token (a leaf), and the helpers that the generated node classes use to
 * copy and print their children. <code>N</code> is the tree's own node class.
 */
public abstract class ParseNode<N extends ParseNode<N>> implements Cloneable
{
    private N parent;
    private String text;
    private int line;
    private int pos;

    public abstract Object clone();

    public N parent()
    {
        return parent;
    }

    public void parent(N parent)
    {
        this.parent = parent;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public int getLine()
    {
        return line;
    }

    public void setLine(int line)
    {
        this.line = line;
    }

    public int getPos()
    {
        return pos;
    }

    public void setPos(int pos)
    {
        this.pos = pos;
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
