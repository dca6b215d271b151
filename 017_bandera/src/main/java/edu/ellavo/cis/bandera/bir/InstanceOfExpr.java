package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Whether a reference points into one of the targets of a reference type, written <code>instanceof(EXPR, TYPE)</code>.
 */
public class InstanceOfExpr implements Expr {
    private Expr refExpr_;
    private Ref refType_;

    public InstanceOfExpr (Expr refExpr, Ref refType) {
        refExpr_ = refExpr;
        refType_ = refType;
    }

    public Expr getRefExpr () {
        return refExpr_;
    }

    public Ref getRefType () {
        return refType_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseInstanceOfExpr(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    public String toString () {
        return "instanceof(" + refExpr_ + ", " + Type.nameOf(refType_) + ")";
    }
}
