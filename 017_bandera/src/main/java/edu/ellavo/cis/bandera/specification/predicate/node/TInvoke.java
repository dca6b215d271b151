/*
 * Token whose text is always INVOKE. The text is fixed at construction through super.setText, and
 * calling setText afterwards throws.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TInvoke extends Token
{
    public TInvoke()
    {
        // Bypasses the throwing setText override to set the fixed text.
        super.setText("INVOKE");
    }

    public TInvoke(int line, int pos)
    {
        super.setText("INVOKE");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTInvoke(this);
    }

    public Object clone()
    {
        // The copy keeps the source line and position.
        return new TInvoke(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TInvoke text.");
    }
}
