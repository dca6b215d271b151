/*
 * Token whose text is fixed to "abstraction"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TAbstraction
        extends Token
{
    public TAbstraction()
    {
        // Goes through super.setText because this class's own setText always throws.
        super.setText("abstraction");
    }

    public TAbstraction(int line, int pos)
    {
        super.setText("abstraction");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTAbstraction; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTAbstraction(this);
    }

    /**
     * Copies only line and position, since the constructor restores the text.
     */
    public Object clone()
    {
        return new TAbstraction(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TAbstraction text.");
    }
}
