/*
 * Token whose text is fixed to "DEFAULT"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TDefault
        extends Token
{
    public TDefault()
    {
        // Goes through super.setText because this class's own setText always throws.
        super.setText("DEFAULT");
    }

    public TDefault(int line, int pos)
    {
        super.setText("DEFAULT");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTDefault; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTDefault(this);
    }

    /**
     * Copies only line and position, since the constructor restores the text.
     */
    public Object clone()
    {
        return new TDefault(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TDefault text.");
    }
}
