/*
 * Comma token that dispatches to Analysis.caseTComma and refuses any change to its text.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

/**
 * Token with fixed text ","; only line and position vary.
 */
public final class TComma extends Token
{
    public TComma()
    {
        super.setText(",");
    }

    public TComma(int line, int pos)
    {
        super.setText(",");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTComma(this);
    }

    public Object clone()
    {
        return new TComma(getLine(), getPos());
    }

    /**
     * This override always throws, so both constructors call super.setText to set the text, and
     * clone builds through a constructor.
     */
    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TComma text.");
    }
}
