/*
 * Token whose text is fixed to ">>"; only line and position vary between instances, and it differs
 * from the ">>>" token.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TSignedShiftRight
        extends Token
{
    public TSignedShiftRight()
    {
        // Uses super.setText because the overriding setText below always throws.
        super.setText(">>");
    }

    public TSignedShiftRight(int line, int pos)
    {
        super.setText(">>");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTSignedShiftRight; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTSignedShiftRight(this);
    }

    /**
     * New instance with the same line and position; the text comes from the constructor.
     */
    public Object clone()
    {
        return new TSignedShiftRight(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TSignedShiftRight text.");
    }
}
