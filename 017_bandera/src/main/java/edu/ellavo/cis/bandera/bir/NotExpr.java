/*
 * Negation node around one operand; its type is boolean without checking the operand, and toString
 * adds no parentheses of its own, so negating (a == b) prints !(a == b).
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Negation of a boolean expression, written <code>!OP</code>.
 */
public class NotExpr implements Expr {
    private Expr op_;

    public NotExpr (Expr op) {
        op_ = op;
    }

    public Expr getOp () {
        return op_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseNotExpr(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    public String toString () {
        return "!" + op_;
    }
}
