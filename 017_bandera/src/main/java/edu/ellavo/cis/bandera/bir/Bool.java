/*
 * Boolean type, visited through a TypeSwitch's caseBool; its default value is the shared false
 * literal.
 */
package edu.ellavo.cis.bandera.bir;

/**
 * The boolean type, <code>boolean</code>.
 */
public class Bool extends Type {
    public void apply (TypeSwitch sw, Object context) {
        sw.caseBool(this, context);
    }

    /**
     * The kind is a mask, so BOOL | RANGE matches and RANGE alone does not.
     */
    public boolean isKind (int kind) {
        return (kind & BOOL) != 0;
    }

    public Expr defaultVal () {
        return BoolLit.falseLit;
    }

    /**
     * Both the BIR literal and a plain java Boolean count as values.
     */
    public boolean containsValue (Object value) {
        return (value instanceof BoolLit) || (value instanceof Boolean);
    }

    public boolean isSubtypeOf (Type type) {
        return type instanceof Bool;
    }

    /**
     * Every Bool equals every other Bool and all of them hash to 1, which keeps equals and
     * hashCode consistent.
     */
    public boolean equals (Object obj) {
        return obj instanceof Bool;
    }

    public int hashCode () {
        return 1;
    }

    public String toString () {
        return "boolean";
    }
}
