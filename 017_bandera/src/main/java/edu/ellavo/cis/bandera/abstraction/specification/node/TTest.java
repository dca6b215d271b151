/*
 * Token whose text is fixed to "test"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TTest
        extends Token
{
    public TTest()
    {
        // Bypasses this class's setText, which would throw, by calling the parent's.
        super.setText("test");
    }

    public TTest(int line, int pos)
    {
        super.setText("test");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTTest; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTTest(this);
    }

    /**
     * Copies only line and position, since the constructor restores the text.
     */
    public Object clone()
    {
        return new TTest(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TTest text.");
    }
}
