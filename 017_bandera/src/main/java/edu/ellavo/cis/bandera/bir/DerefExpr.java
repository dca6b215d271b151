package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * The instance a reference points to, written <code>deref(TARGET)</code>.
 */
public class DerefExpr implements Expr {
    private Expr target_;

    public DerefExpr (Expr target) {
        target_ = target;
    }

    public Expr getTarget () {
        return target_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseDerefExpr(this);
    }

    public Type getType () {
        // The instances of every target hold the same type; the first tells it.
        StateVar collection = ((Ref) target_.getType()).getTargets().elementAt(0);
        Type type = collection.getType();

        return (type instanceof Collection) ? ((Collection) type).getBaseType() : type;
    }

    public String toString () {
        return "deref(" + target_ + ")";
    }
}
