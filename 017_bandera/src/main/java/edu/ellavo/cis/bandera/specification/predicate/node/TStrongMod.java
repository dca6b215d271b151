/*
 * Token whose text is always "%": it hands itself to the visitor's caseTStrongMod, and a clone
 * copies only the line and position.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

/**
 * Token with fixed text "%"; only line and position vary.
 */
public final class TStrongMod extends Token
{
    public TStrongMod()
    {
        // Goes through super.setText because this class's own setText throws.
        super.setText("%");
    }

    public TStrongMod(int line, int pos)
    {
        super.setText("%");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTStrongMod(this);
    }

    public Object clone()
    {
        return new TStrongMod(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TStrongMod text.");
    }
}
