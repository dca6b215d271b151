package edu.ellavo.cis.bandera.birp.node;

/**
 * A token of BIR text: a name, a number, a quoted string, a symbol, or
 * the end of the input.
 */
public class Token
{
    public static final int ID = 0;
    public static final int INT = 1;
    public static final int STRING = 2;
    public static final int SYMBOL = 3;
    public static final int EOF = 4;

    private int kind;
    private String text;
    private int line;
    private int pos;

    public Token(int kind, String text, int line, int pos)
    {
        this.kind = kind;
        this.text = text;
        this.line = line;
        this.pos = pos;
    }

    public int getKind()
    {
        return kind;
    }

    public String getText()
    {
        return text;
    }

    public int getLine()
    {
        return line;
    }

    public int getPos()
    {
        return pos;
    }

    /**
     * Returns <code>true</code> for a name or symbol written <code>text</code>.
     */
    public boolean is(String text)
    {
        return ((kind == ID) || (kind == SYMBOL)) && this.text.equals(text);
    }

    public String toString()
    {
        return (kind == EOF) ? "end of input" : "'" + text + "'";
    }
}
