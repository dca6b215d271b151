/*
 * Token whose text is always a single slash. The text is set once via super.setText, and the
 * overridden setText throws so that it cannot be changed.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TStrongDiv extends Token
{
    public TStrongDiv()
    {
        // Calls super; calling the override here would throw.
        super.setText("/");
    }

    public TStrongDiv(int line, int pos)
    {
        super.setText("/");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTStrongDiv(this);
    }

    public Object clone()
    {
        // The clone copies the line and position; the text is fixed.
        return new TStrongDiv(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TStrongDiv text.");
    }
}
