package edu.ellavo.cis.bandera.birp.node;

import ca.mcgill.sable.util.Switch;
import ca.mcgill.sable.util.Switchable;

import edu.ellavo.cis.bandera.birp.BirBuilder;

/**
 * The root of the BIR parse tree; its children are the declarations of the
 * system in text order.
 */
public final class Start extends Node implements Switchable
{
    public Start(Token token)
    {
        super("system", token);
    }

    public void apply(Switch sw)
    {
        ((BirBuilder) sw).caseStart(this);
    }
}
