/*
 * Integer interval type whose bounds are ConstExprs, read through getValue at each comparison.
 * containsValue accepts ConstExpr or Integer values, and defaultVal picks zero when it lies
 * inside. isSubtypeOf, equals and hashCode all compare the numeric bounds rather than the bound
 * expressions.
 */
package edu.ellavo.cis.bandera.bir;

/**
 * The integers from one bound to another, both included, written
 * <code>range(FROM, TO)</code>.
 */
public class Range extends Type {
    private ConstExpr fromVal_;
    private ConstExpr toVal_;

    public Range (int fromVal, int toVal) {
        this(new IntLit(fromVal), new IntLit(toVal));
    }

    public Range (ConstExpr fromVal, ConstExpr toVal) {
        fromVal_ = fromVal;
        toVal_ = toVal;
    }

    public ConstExpr getFromVal () {
        return fromVal_;
    }

    public ConstExpr getToVal () {
        return toVal_;
    }

    public void apply (TypeSwitch sw, Object context) {
        sw.caseRange(this, context);
    }

    public boolean isKind (int kind) {
        return (kind & RANGE) != 0;
    }

    /**
     * Zero if the range holds it, else the lower bound.
     */
    public Expr defaultVal () {
        // For range(-5, 5) the default is 0; for range(3, 7) it is the lower bound 3.
        return containsValue(IntLit.ZERO_LIT) ? IntLit.ZERO_LIT : fromVal_;
    }

    public boolean containsValue (Object value) {
        int intValue;

        if (value instanceof ConstExpr) {
            intValue = ((ConstExpr) value).getValue();
        } else if (value instanceof Integer) {
            intValue = ((Integer) value).intValue();
        } else {
            // Any other value, including null, counts as outside the range.
            return false;
        }

        return (fromVal_.getValue() <= intValue) && (intValue <= toVal_.getValue());
    }

    public boolean isSubtypeOf (Type type) {
        if (!(type instanceof Range)) {
            return false;
        }

        Range range = (Range) type;

        // range(2, 4) is a subtype of range(0, 9) because the other range encloses both bounds.
        return (range.getFromVal().getValue() <= fromVal_.getValue())
            && (toVal_.getValue() <= range.getToVal().getValue());
    }

    /**
     * A named-constant bound with value 2 equals an IntLit bound of 2 here.
     */
    public boolean equals (Object obj) {
        return (obj instanceof Range)
            && (((Range) obj).getFromVal().getValue() == fromVal_.getValue())
            && (((Range) obj).getToVal().getValue() == toVal_.getValue());
    }

    public int hashCode () {
        // For range(1, 2) this gives 31 * 1 + 2 = 33.
        return 31 * fromVal_.getValue() + toVal_.getValue();
    }

    public String toString () {
        return "range(" + fromVal_ + ", " + toVal_ + ")";
    }
}
