/*
 * Token whose text is fixed to "_"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TAny
        extends Token
{
    public TAny()
    {
        // Bypasses this class's setText, which would throw, by calling the parent's.
        super.setText("_");
    }

    public TAny(int line, int pos)
    {
        super.setText("_");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTAny; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTAny(this);
    }

    public Object clone()
    {
        return new TAny(getLine(), getPos());
    }

    /**
     * Blocks any change to the fixed text.
     */
    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TAny text.");
    }
}
