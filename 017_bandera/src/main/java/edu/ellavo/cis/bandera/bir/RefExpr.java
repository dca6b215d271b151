/*
 * Reference to the instance one state variable holds. getType builds a fresh single-target Ref on
 * each call, and such Refs equal each other because Ref compares target lists.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A reference to the instance a variable holds, written <code>ref(TARGET)</code>.
 */
public class RefExpr implements Expr {
    private StateVar target_;

    public RefExpr (StateVar target) {
        target_ = target;
    }

    public StateVar getTarget () {
        return target_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseRefExpr(this);
    }

    public Type getType () {
        return new Ref(target_);
    }

    public String toString () {
        return "ref(" + target_.getName() + ")";
    }
}
