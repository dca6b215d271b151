/*
 * Boolean conjunction: apply sends it to an ExprSwitch's caseAndExpr, its type is always boolean,
 * and BinaryExpr prints it as (a && b).
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Conjunction of two expressions, written <code>(op1 && op2)</code>.
 */
public class AndExpr extends BinaryExpr {
    public AndExpr (Expr op1, Expr op2) {
        super(op1, op2);
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseAndExpr(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    protected String getOperator () {
        return "&&";
    }
}
