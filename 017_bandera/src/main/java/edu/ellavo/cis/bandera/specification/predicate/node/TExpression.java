/*
 * Token whose text is always EXP. The constructors set the text through super.setText, and any
 * later change throws.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TExpression extends Token
{
    public TExpression()
    {
        // Calls super on purpose: this class's own setText always throws a RuntimeException.
        super.setText("EXP");
    }

    public TExpression(int line, int pos)
    {
        super.setText("EXP");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTExpression(this);
    }

    public Object clone()
    {
        // The clone carries over only the line and position, because the text is fixed.
        return new TExpression(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TExpression text.");
    }
}
