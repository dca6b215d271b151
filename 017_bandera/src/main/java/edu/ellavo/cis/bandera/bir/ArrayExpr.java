/*
 * Array element read, visited through an ExprSwitch's caseArrayExpr and printed as index(a, i).
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * An element of an array, written <code>index(ARRAY, INDEX)</code>.
 */
public class ArrayExpr implements Expr {
    private Expr array_;
    private Expr index_;

    public ArrayExpr (Expr array, Expr index) {
        array_ = array;
        index_ = index;
    }

    public Expr getArray () {
        return array_;
    }

    public Expr getIndex () {
        return index_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseArrayExpr(this);
    }

    /**
     * The array operand's type is cast to Array, so an operand of any other type throws
     * ClassCastException; for array(boolean, 3) this gives boolean.
     */
    public Type getType () {
        return ((Array) array_.getType()).getBaseType();
    }

    public String toString () {
        return "index(" + array_ + ", " + index_ + ")";
    }
}
