/*
 * Null reference literal tied to a system, whose type is that system's refAnyType.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * The null reference of a system, <code>null</code>.
 */
public class NullExpr implements Literal {
    private TransSystem system_;

    public NullExpr (TransSystem system) {
        system_ = system;
    }

    public TransSystem getSystem () {
        return system_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseNullExpr(this);
    }

    public Type getType () {
        return system_.refAnyType();
    }

    /**
     * Every NullExpr equals every other, whatever system it holds, so hashCode returns a constant
     * 0 to stay consistent with equals.
     */
    public boolean equals (Object obj) {
        return obj instanceof NullExpr;
    }

    public int hashCode () {
        return 0;
    }

    public String toString () {
        return "null";
    }
}
