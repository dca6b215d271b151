/*
 * Assignment action holding a left and a right expression, visited through an ExprSwitch's
 * caseAssignAction like the expressions; toString gives, for example, x := (x + 1).
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * An assignment, written <code>LHS := RHS</code>.
 */
public class AssignAction extends AbstractAction {
    private Expr lhs_;
    private Expr rhs_;

    public AssignAction (Expr lhs, Expr rhs) {
        lhs_ = lhs;
        rhs_ = rhs;
    }

    public Expr getLhs () {
        return lhs_;
    }

    public Expr getRhs () {
        return rhs_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseAssignAction(this);
    }

    public String toString () {
        return lhs_ + " := " + rhs_;
    }
}
