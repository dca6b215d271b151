/*
 * Disjunction node over BinaryExpr's two operands; getType reports boolean whatever the operands,
 * and getOperator hands BinaryExpr the "||" symbol.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Disjunction of two expressions, written <code>(op1 || op2)</code>.
 */
public class OrExpr extends BinaryExpr {
    public OrExpr (Expr op1, Expr op2) {
        super(op1, op2);
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseOrExpr(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    protected String getOperator () {
        return "||";
    }
}
