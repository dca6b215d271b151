/*
 * Token whose text is always a slash followed by a vertical bar. The text is fixed at construction
 * via super.setText, and the overridden setText throws.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TWeakDiv extends Token
{
    public TWeakDiv()
    {
        // Calls super, bypassing the throwing override.
        super.setText("/|");
    }

    public TWeakDiv(int line, int pos)
    {
        super.setText("/|");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTWeakDiv(this);
    }

    public Object clone()
    {
        // The clone carries over the line and position only.
        return new TWeakDiv(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TWeakDiv text.");
    }
}
