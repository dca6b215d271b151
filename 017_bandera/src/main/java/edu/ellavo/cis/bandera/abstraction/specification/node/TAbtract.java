/*
 * Token whose text is fixed to "abstract"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TAbtract
        extends Token
{
    public TAbtract()
    {
        // Uses super.setText because the overriding setText below always throws.
        super.setText("abstract");
    }

    public TAbtract(int line, int pos)
    {
        super.setText("abstract");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTAbtract; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTAbtract(this);
    }

    public Object clone()
    {
        // The copy gets its text from the constructor, so only position is passed.
        return new TAbtract(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TAbtract text.");
    }
}
