package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Allocation of an instance of a collection, written
 * <code>new(COLLECTION)</code>.
 */
public class NewExpr extends Allocator {
    public NewExpr (StateVar collection) {
        super(collection);
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseNewExpr(this);
    }

    public String toString () {
        return "new(" + getCollection().getName() + ")";
    }
}
