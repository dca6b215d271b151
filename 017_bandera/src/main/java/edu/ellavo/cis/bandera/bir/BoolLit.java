/*
 * Boolean literal with shared true and false instances; its type is always boolean, and it prints
 * as true or false.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A boolean literal, <code>true</code> or <code>false</code>.
 */
public class BoolLit implements Literal {
    public static final BoolLit trueLit = new BoolLit(true);

    public static final BoolLit falseLit = new BoolLit(false);

    private boolean value_;

    public BoolLit (boolean value) {
        value_ = value;
    }

    public boolean getValue () {
        return value_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseBoolLit(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    /**
     * Equality goes by value, so new BoolLit(true) equals trueLit; hashCode gives 1 or 0 to match.
     */
    public boolean equals (Object obj) {
        return (obj instanceof BoolLit) && (((BoolLit) obj).getValue() == value_);
    }

    public int hashCode () {
        return value_ ? 1 : 0;
    }

    public String toString () {
        return String.valueOf(value_);
    }
}
