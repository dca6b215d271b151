/*
 * Token for the left-shift compound assignment, dispatched to Analysis.caseTShiftLeftAssign, whose
 * text cannot change.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

/**
 * Token with fixed text "<<="; only line and position vary.
 */
public final class TShiftLeftAssign extends Token
{
    public TShiftLeftAssign()
    {
        super.setText("<<=");
    }

    public TShiftLeftAssign(int line, int pos)
    {
        super.setText("<<=");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTShiftLeftAssign(this);
    }

    /**
     * The copy keeps the line and position and gets its text from the constructor, because calling
     * setText on it would throw.
     */
    public Object clone()
    {
        return new TShiftLeftAssign(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TShiftLeftAssign text.");
    }
}
