/*
 * Holds a named constant's name, integer value and owning type, all set once by the constructor.
 * getValue serves the value through ConstExpr, apply dispatches to caseConstant, and toString
 * yields only the bare name as BIR text.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A named constant of an <code>Enumerated</code> type, written by its
 * name.
 */
public class Constant implements ConstExpr, Literal {
    private String name_;
    private int value_;
    private Type type_;

    public Constant (String name, int value, Type type) {
        name_ = name;
        value_ = value;
        type_ = type;
    }

    public String getName () {
        return name_;
    }

    public int getValue () {
        return value_;
    }

    public Type getType () {
        return type_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseConstant(this);
    }

    public String toString () {
        return name_;
    }
}
