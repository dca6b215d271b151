/*
 * Token whose text is fixed to "ONE2ONE"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TOne2one
        extends Token
{
    public TOne2one()
    {
        // Calls the parent's setText because the override here always throws.
        super.setText("ONE2ONE");
    }

    public TOne2one(int line, int pos)
    {
        super.setText("ONE2ONE");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTOne2one; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTOne2one(this);
    }

    /**
     * Copies only line and position, since the constructor restores the text.
     */
    public Object clone()
    {
        return new TOne2one(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TOne2one text.");
    }
}
