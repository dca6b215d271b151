/*
 * Token whose text is fixed to "operator"; only line and position vary between instances.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

import edu.ellavo.cis.bandera.abstraction.specification.analysis.Analysis;

public final class TOperator
        extends Token
{
    public TOperator()
    {
        // Goes through super.setText because this class's own setText always throws.
        super.setText("operator");
    }

    public TOperator(int line, int pos)
    {
        super.setText("operator");
        setLine(line);
        setPos(pos);
    }

    /**
     * Calls caseTOperator; sw must be an Analysis or the cast throws.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTOperator(this);
    }

    /**
     * The copy gets its text from the constructor, so only position is passed.
     */
    public Object clone()
    {
        return new TOperator(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TOperator text.");
    }
}
