/*
 * Subtraction node of the BIR expression tree: its type is always integer, and apply hands it to
 * caseSubExpr of an expression switch.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Subtraction of two expressions, written <code>(op1 - op2)</code>.
 */
public class SubExpr extends BinaryExpr {
    public SubExpr (Expr op1, Expr op2) {
        super(op1, op2);
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseSubExpr(this);
    }

    public Type getType () {
        return Type.intType;
    }

    protected String getOperator () {
        return "-";
    }
}
