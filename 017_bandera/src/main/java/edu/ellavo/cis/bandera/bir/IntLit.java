/*
 * Integer literal with value-based equality, used for range bounds and as a constant expression.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * An integer literal.
 */
public class IntLit implements ConstExpr, Literal {
    /**
     * Shared zero, which Range.defaultVal both tests for and returns as the default.
     */
    public static final IntLit ZERO_LIT = new IntLit(0);

    private int value_;

    public IntLit (int value) {
        value_ = value;
    }

    public int getValue () {
        return value_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseIntLit(this);
    }

    public Type getType () {
        return Type.intType;
    }

    /**
     * IntLit(3) equals any other IntLit(3); hashCode returns the value itself so equal literals
     * hash alike.
     */
    public boolean equals (Object obj) {
        return (obj instanceof IntLit) && (((IntLit) obj).getValue() == value_);
    }

    public int hashCode () {
        return value_;
    }

    public String toString () {
        return String.valueOf(value_);
    }
}
