/*
 * Token whose text is always the not-equal operator. The text is set through super.setText at
 * construction, and later setText calls throw.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TNotEqual extends Token
{
    public TNotEqual()
    {
        // Calls super; the override below would throw.
        super.setText("!=");
    }

    public TNotEqual(int line, int pos)
    {
        super.setText("!=");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTNotEqual(this);
    }

    public Object clone()
    {
        // The clone keeps the source line and position.
        return new TNotEqual(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TNotEqual text.");
    }
}
