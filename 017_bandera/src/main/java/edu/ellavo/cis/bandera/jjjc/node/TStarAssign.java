/*
 * Token for multiply-assign, dispatched to Analysis.caseTStarAssign, with text fixed at
 * construction.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

/**
 * Token with fixed text "*="; only line and position vary.
 */
public final class TStarAssign extends Token
{
    public TStarAssign()
    {
        super.setText("*=");
    }

    /**
     * Line and position come from the caller; the text goes through super.setText because this
     * class's own setText always throws.
     */
    public TStarAssign(int line, int pos)
    {
        super.setText("*=");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTStarAssign(this);
    }

    public Object clone()
    {
        return new TStarAssign(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TStarAssign text.");
    }
}
