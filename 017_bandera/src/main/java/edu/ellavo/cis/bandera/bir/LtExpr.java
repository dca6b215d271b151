/*
 * Less-than node over BinaryExpr's two operands; getType reports boolean whatever the operands,
 * and getOperator hands BinaryExpr the "<" symbol.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Less-than test of two expressions, written <code>(op1 < op2)</code>.
 */
public class LtExpr extends BinaryExpr {
    public LtExpr (Expr op1, Expr op2) {
        super(op1, op2);
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseLtExpr(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    protected String getOperator () {
        return "<";
    }
}
