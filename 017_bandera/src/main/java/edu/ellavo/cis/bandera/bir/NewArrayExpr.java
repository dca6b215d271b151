package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Allocation of an array instance of a collection with a length,
 * written <code>newarray(COLLECTION, LENGTH)</code>.
 */
public class NewArrayExpr extends Allocator {
    private Expr length_;

    public NewArrayExpr (StateVar collection, Expr length) {
        super(collection);
        length_ = length;
    }

    public Expr getLength () {
        return length_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseNewArrayExpr(this);
    }

    public String toString () {
        return "newarray(" + getCollection().getName() + ", " + length_ + ")";
    }
}
