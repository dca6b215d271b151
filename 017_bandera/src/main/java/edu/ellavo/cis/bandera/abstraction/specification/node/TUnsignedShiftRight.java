/*
 * Token whose text is fixed to ">>>"; only line and position vary between instances, and it
 * differs from the ">>" token.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TUnsignedShiftRight
        extends Token
{
    public TUnsignedShiftRight()
    {
        // Goes through super.setText because this class's own setText always throws.
        super.setText(">>>");
    }

    public TUnsignedShiftRight(int line, int pos)
    {
        super.setText(">>>");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTUnsignedShiftRight; a Switch that is not an Analysis makes the cast throw.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTUnsignedShiftRight(this);
    }

    /**
     * New instance with the same line and position; the text comes from the constructor.
     */
    public Object clone()
    {
        return new TUnsignedShiftRight(getLine(), getPos());
    }

    /**
     * Rejects every call, keeping the ">>>" text fixed.
     */
    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TUnsignedShiftRight text.");
    }
}
