/*
 * Token whose text is always LOCATION. Its constructors write the text through super.setText, and
 * the overridden setText rejects any later change.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class TLocation extends Token
{
    public TLocation()
    {
        // Calls super because this class's setText always throws.
        super.setText("LOCATION");
    }

    public TLocation(int line, int pos)
    {
        super.setText("LOCATION");
        setLine(line);
        setPos(pos);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTLocation(this);
    }

    public Object clone()
    {
        // The clone copies only the position, because the text never varies.
        return new TLocation(getLine(), getPos());
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TLocation text.");
    }
}
