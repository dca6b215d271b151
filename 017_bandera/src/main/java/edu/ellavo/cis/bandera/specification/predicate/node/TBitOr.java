/*
 * Token whose text is always the vertical bar. The text is set once through super.setText, and any
 * later setText call throws.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TBitOr extends Token
{
    public TBitOr()
    {
        // Calls super because the override below throws, which keeps the text fixed.
        super.setText("|");
    }

    public TBitOr(int line, int pos)
    {
        super.setText("|");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTBitOr(this);
    }

    public Object clone()
    {
        // The copy keeps the source line and position.
        return new TBitOr(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TBitOr text.");
    }
}
