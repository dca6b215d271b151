package edu.ellavo.cis.bandera.birp.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the BIR parse tree: what it is (the keyword or production that
 * made it), the token that names it, and its children in text order.
 */
public class Node
{
    private String kind;
    private Token token;
    private List children = new ArrayList();

    public Node(String kind, Token token)
    {
        this.kind = kind;
        this.token = token;
    }

    public String getKind()
    {
        return kind;
    }

    public Token getToken()
    {
        return token;
    }

    /**
     * The text of the token.
     */
    public String getText()
    {
        return token.getText();
    }

    public List getChildren()
    {
        return children;
    }

    public Node getChild(int index)
    {
        return (Node) children.get(index);
    }

    public Node addChild(Node child)
    {
        children.add(child);
        return this;
    }

    public String toString()
    {
        return kind + children;
    }
}
