/*
 * Token whose text is fixed to "!="; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TNotEqual
        extends Token
{
    public TNotEqual()
    {
        // Bypasses this class's setText, which would throw, by calling the parent's.
        super.setText("!=");
    }

    public TNotEqual(int line, int pos)
    {
        super.setText("!=");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTNotEqual; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTNotEqual(this);
    }

    /**
     * New instance with the same line and position; the text comes from the constructor.
     */
    public Object clone()
    {
        return new TNotEqual(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TNotEqual text.");
    }
}
