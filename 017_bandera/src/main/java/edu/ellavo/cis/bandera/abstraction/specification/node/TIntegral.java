/*
 * Token whose text is fixed to "integral"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TIntegral
        extends Token
{
    public TIntegral()
    {
        // Uses super.setText because the overriding setText below always throws.
        super.setText("integral");
    }

    public TIntegral(int line, int pos)
    {
        super.setText("integral");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTIntegral; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTIntegral(this);
    }

    /**
     * The copy gets its text from the constructor, so only position is passed.
     */
    public Object clone()
    {
        return new TIntegral(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TIntegral text.");
    }
}
