/*
 * Token whose text is fixed to "TOKENS"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TTokens
        extends Token
{
    public TTokens()
    {
        // Calls the parent's setText because the override here always throws.
        super.setText("TOKENS");
    }

    public TTokens(int line, int pos)
    {
        super.setText("TOKENS");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTTokens; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTTokens(this);
    }

    /**
     * The copy gets its text from the constructor, so only position is passed.
     */
    public Object clone()
    {
        return new TTokens(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TTokens text.");
    }
}
