/*
 * Multiplication node over BinaryExpr's two operands; getType reports int whatever the operands,
 * and getOperator hands BinaryExpr the "*" symbol.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Multiplication of two expressions, written <code>(op1 * op2)</code>.
 */
public class MulExpr extends BinaryExpr {
    public MulExpr (Expr op1, Expr op2) {
        super(op1, op2);
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseMulExpr(this);
    }

    public Type getType () {
        return Type.intType;
    }

    protected String getOperator () {
        return "*";
    }
}
