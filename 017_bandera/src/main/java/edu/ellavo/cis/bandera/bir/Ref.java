/*
 * Reference type listing the state variables its values may point into, plus the owning system,
 * which builds the null default. containsValue accepts null or a RefLit whose collection is one of
 * the targets.
 */
package edu.ellavo.cis.bandera.bir;

/**
 * A reference to an instance held by one of its target variables (a
 * collection, array or record), or null; written
 * <code>ref {VAR, VAR}</code>.
 */
public class Ref extends Type {
    private StateVarVector targets_;
    private TransSystem system_;

    /**
     * The single-target form takes the system from the target variable.
     */
    public Ref (StateVar target) {
        this(new StateVarVector(), target.getSystem());
        targets_.addElement(target);
    }

    public Ref (StateVarVector targets, TransSystem system) {
        targets_ = targets;
        system_ = system;
    }

    public StateVarVector getTargets () {
        return targets_;
    }

    public TransSystem getSystem () {
        return system_;
    }

    public void apply (TypeSwitch sw, Object context) {
        sw.caseRef(this, context);
    }

    public boolean isKind (int kind) {
        return (kind & REF) != 0;
    }

    public Expr defaultVal () {
        return new NullExpr(system_);
    }

    public boolean containsValue (Object value) {
        return (value instanceof NullExpr)
            || ((value instanceof RefLit) && targets_.contains(((RefLit) value).getCollection()));
    }

    public boolean isSubtypeOf (Type type) {
        // ref {a} is a subtype of ref {a, b} because the wider target set holds every target of
        // the narrower one.
        return (type instanceof Ref) && ((Ref) type).getTargets().containsAll(targets_);
    }

    public boolean equals (Object obj) {
        // Vector equality is order-sensitive, so ref {a, b} and ref {b, a} are not equal.
        return (obj instanceof Ref) && ((Ref) obj).getTargets().equals(targets_);
    }

    public int hashCode () {
        // A size-only hash keeps equal target lists on equal hashes.
        return targets_.size();
    }

    public String toString () {
        StringBuffer buf = new StringBuffer("ref {");

        for (int i = 0; i < targets_.size(); i++) {
            buf.append((i > 0) ? ", " : "").append(targets_.elementAt(i).getName());
        }

        return buf.append("}").toString();
    }
}
