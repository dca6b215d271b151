/*
 * Token whose text is always the two-character signed right shift. The constructors fix it through
 * super.setText, and the overridden setText throws on any later change.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TSignedShiftRight extends Token
{
    public TSignedShiftRight()
    {
        // The super call is needed because this class's setText always throws.
        super.setText(">>");
    }

    public TSignedShiftRight(int line, int pos)
    {
        super.setText(">>");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTSignedShiftRight(this);
    }

    public Object clone()
    {
        // The copy carries over the line and position only.
        return new TSignedShiftRight(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TSignedShiftRight text.");
    }
}
