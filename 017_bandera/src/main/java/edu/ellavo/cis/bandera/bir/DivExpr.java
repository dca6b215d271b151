/*
 * Division node over the two operands kept by BinaryExpr; getType reports int whatever the operand
 * types, and getOperator hands BinaryExpr the "/" symbol.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Integer division of two expressions, written <code>(op1 / op2)</code>.
 */
public class DivExpr extends BinaryExpr {
    public DivExpr (Expr op1, Expr op2) {
        super(op1, op2);
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseDivExpr(this);
    }

    public Type getType () {
        return Type.intType;
    }

    protected String getOperator () {
        return "/";
    }
}
