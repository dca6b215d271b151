/*
 * Token whose text is always the three-character unsigned right shift. Its constructors set the
 * text through super.setText, and any later setText call throws a RuntimeException.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TUnsignedShiftRight extends Token
{
    public TUnsignedShiftRight()
    {
        // Calls super because the override below always throws.
        super.setText(">>>");
    }

    public TUnsignedShiftRight(int line, int pos)
    {
        super.setText(">>>");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTUnsignedShiftRight(this);
    }

    public Object clone()
    {
        // The copy keeps the source line and position.
        return new TUnsignedShiftRight(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TUnsignedShiftRight text.");
    }
}
