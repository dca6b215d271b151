package edu.ellavo.cis.bandera.bir;

/**
 * A type of a transition system. A type given a name with
 * {@link TransSystem#defineType(String, Type)} is a
 * <code>Definition</code>; its <code>toString()</code> is the BIR text
 * of its structure.
 */
public abstract class Type implements Definition, BirConstants {
    /**
     * The type of boolean expressions.
     */
    public static final Bool booleanType = new Bool();

    /**
     * The type of integer arithmetic.
     */
    public static final Range intType = new Range(Integer.MIN_VALUE, Integer.MAX_VALUE);

    /**
     * The range used for integers where no narrower range is known.
     */
    public static final Range defaultRangeType = new Range(-128, 127);

    private static int nextTypeId_;

    private int typeId_;

    private String name_;

    protected Type () {
        typeId_ = nextTypeId_++;
    }

    public abstract void apply (TypeSwitch sw, Object context);

    /**
     * Returns <code>true</code> if this type is of one of the kinds whose
     * bits are set in <code>kind</code>.
     */
    public abstract boolean isKind (int kind);

    /**
     * The value a variable of this type starts with when none is given;
     * <code>null</code> for types whose variables hold no single value.
     */
    public Expr defaultVal () {
        return null;
    }

    /**
     * Returns <code>true</code> if <code>value</code> is a value of this type.
     */
    public boolean containsValue (Object value) {
        return false;
    }

    /**
     * Returns <code>true</code> if every value of this type is a value of
     * <code>type</code>.
     */
    public boolean isSubtypeOf (Type type) {
        return equals(type);
    }

    /**
     * The number of primitive variables a variable of this type takes.
     */
    public int getExtent () {
        return 1;
    }

    /**
     * A number that tells this type from every other.
     */
    public int getTypeId () {
        return typeId_;
    }

    public String getName () {
        return name_;
    }

    public void setName (String name) {
        name_ = name;
    }

    /**
     * The name of a named type, else its structure; the form in which
     * other BIR text refers to it.
     */
    public static String nameOf (Type type) {
        return (type.getName() != null) ? type.getName() : type.toString();
    }
}
