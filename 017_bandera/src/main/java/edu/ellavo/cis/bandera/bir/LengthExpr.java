/*
 * Wraps an array expression and always types as int; toString nests the array expression's own
 * text, so an array printed as a gives length(a).
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * The length of an array, written <code>length(ARRAY)</code>.
 */
public class LengthExpr implements Expr {
    private Expr array_;

    public LengthExpr (Expr array) {
        array_ = array;
    }

    public Expr getArray () {
        return array_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseLengthExpr(this);
    }

    public Type getType () {
        return Type.intType;
    }

    public String toString () {
        return "length(" + array_ + ")";
    }
}
