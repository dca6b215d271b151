/*
 * Token whose text is fixed to "|"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TBitOr
        extends Token
{
    public TBitOr()
    {
        // Calls the parent's setText because the override here always throws.
        super.setText("|");
    }

    public TBitOr(int line, int pos)
    {
        super.setText("|");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTBitOr; a Switch that is not an Analysis makes the cast throw.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTBitOr(this);
    }

    /**
     * New instance with the same line and position; the text comes from the constructor.
     */
    public Object clone()
    {
        return new TBitOr(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TBitOr text.");
    }
}
