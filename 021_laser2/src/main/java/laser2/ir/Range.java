/*
 * Models a bounded integer type whose lower bound, upper bound and default are held as RangeLit
 * instances tied back to this range. Ranges are built through createRange or parsed from a "range
 * FROM TO" spec by fromSpec. They are then used to check and produce literals (containsValue,
 * getRangeLit, parseLiteral) and to compare with other ranges (contains, retain, equals). Endpoint
 * and default literals are created once at construction, so later lookups of those numbers return
 * the same objects.
 */
package laser2.ir;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class Range extends Type {

    private static final long serialVersionUID = 199328921353021110L;

    /**
     * Shared full-int range; createRange returns this instance for MIN_VALUE..MAX_VALUE, and
     * unlike other ranges its default is 0 rather than the lower bound.
     */
    public static final Range INT_TYPE = new Range(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
    
    public static final String TYPE_NAME = "range";

    /**
     * Rejects a reversed pair; e.g. (3, 7) yields a new range with default 3, while (7, 3) throws
     * TypeException.
     */
    public static Range createRange(int fromValue, int toValue) throws TypeException {
        Range newRange = null;
        if (fromValue == Integer.MIN_VALUE && toValue == Integer.MAX_VALUE) {
            newRange = INT_TYPE;
        }
        else {
            if (fromValue > toValue) {
                throw new TypeException("Range from value, " + fromValue 
                        + ", must be less than or equal to the to value, " + toValue + ".");
            }
            else {
                newRange = new Range(fromValue, toValue, fromValue);
            }
        }
        return newRange;
    }

    private RangeLit fromValue;

    private RangeLit toValue;
    
    private RangeLit defaultValue;
    
    /**
     * When two of the three numbers coincide, the same RangeLit object is reused, so for (4, 4, 4)
     * a single literal serves as from, to and default.
     */
    protected Range(int fromValue, int toValue, int defaultValue) {
        super();
        this.fromValue = new RangeLit(fromValue, this);
        if (toValue == fromValue) {
            this.toValue = this.fromValue;
        }
        else {
            this.toValue = new RangeLit(toValue, this);
        }
        
        if (defaultValue == fromValue) {
            this.defaultValue = this.fromValue;
        }
        else if (defaultValue == toValue) {
            this.defaultValue = this.toValue;
        }
        else {
            this.defaultValue = new RangeLit(defaultValue, this);
        }
    }

    public RangeLit getFromValue() {
        return fromValue;
    }

    public RangeLit getToValue() {
        return toValue;
    }

    public boolean containsValue(int value) {
        boolean contains = false;
        if (value >= getFromValue().getValue() && value <= getToValue().getValue()) {
            contains = true;
        }
        return contains;
    }

    /**
     * Returns the cached endpoint or default literal when the value matches one, a fresh RangeLit
     * for other in-range values, and null when the value is outside; parseLiteral relies on that
     * null to report an error.
     */
    public RangeLit getRangeLit(int value) {
        RangeLit rangeLit = null;
        if (value == getFromValue().getValue()) {
            rangeLit = getFromValue();
        }
        else if (value == getToValue().getValue()) {
            rangeLit = getToValue();
        }
        else if (value == ((RangeLit)getDefaultValue()).getValue()){
            rangeLit = (RangeLit)getDefaultValue();
        }
        else if (containsValue(value)) {
            rangeLit = new RangeLit(value, this);
        }
        return rangeLit;
    }
    
    public void apply(TypeSwitch sw, Object context) {
        sw.caseRange(this, context);
    }

    public String getTypeName() {
        return TYPE_NAME;
    }
    
    public Set getAllValues() {
        HashSet values = new HashSet();
        // The counter is a long so that stepping past a to value of Integer.MAX_VALUE ends the
        // loop instead of wrapping to a negative number; e.g. range 1..3 yields three literals.
        for (long value = getFromValue().getValue(); value <= getToValue().getValue(); value++) {
            values.add(getRangeLit((int) value));
        }
        return values;
    }

    public Literal getDefaultValue() {
        return defaultValue;
    }
    
    /**
     * e.g. on range 0..10, "5" yields the literal 5, "11" fails the range check and "abc" fails
     * parsing; both failures surface as TypeException.
     */
    public Literal parseLiteral(String spec) throws TypeException {
        Literal toReturn = null;
        if (spec != null && !spec.equals("")) {
            try {
                int value = Integer.parseInt(spec);
                toReturn = getRangeLit(value);
                if (toReturn == null) {
                    throw new TypeException("Literal specfication, " + spec + ", must be a number from "+ getFromValue() + " to " +  getToValue() + ".");
                }
            } catch (NumberFormatException nfe) {
                throw new TypeException("Literal specification, " + spec + ", must be a number.", nfe);
            }
        }
        else {
            throw new TypeException("Literal specification must be non-null and not empty.");
        }
        return toReturn;
    }
    
    public String toSpec() {
        return TYPE_NAME + " " + getFromValue() + " " + getToValue();
    }
    
    /**
     * e.g. "range 2 9": the prefix is removed, the rest is trimmed and split on spaces into
     * exactly two integers, which are passed to createRange; errors from either step are rethrown
     * with the usage text prepended.
     */
    public static Type fromSpec(String spec) throws TypeException {
        String LS = System.getProperty("line.separator");
        String helpMessage = "Range must be specified as \"" + TYPE_NAME + " FROM_VALUE TO_VALUE\"" + LS 
        + "where the from value must be less than or equal to the to value." + LS;
        Range type = null;
        if (spec != null && spec.startsWith(TYPE_NAME)) {
            StringTokenizer tokenizer = null;
            spec = spec.substring(TYPE_NAME.length());
            spec = spec.trim();
            tokenizer = new StringTokenizer(spec, " ");
            if (tokenizer.countTokens() == 2) {
                try {
                    int fromValue = Integer.parseInt(tokenizer.nextToken());
                    int toValue = Integer.parseInt(tokenizer.nextToken());
                    type = createRange(fromValue, toValue);
                }
                catch (NumberFormatException nfe) {
                    throw new TypeException(helpMessage + "The from and to value must be integers.", nfe);
                }
                catch (TypeException te) {
                    throw new TypeException(helpMessage + te.getMessage(), te);
                }
            }
            else {
                throw new TypeException(helpMessage + "The from and to value must be specified.");
            }
        }        
        else {
            throw new TypeException(helpMessage);
        }
        return type;
    }
    
    /**
     * Only a prefix test, so the order in which TypeFactory asks each type decides which parser
     * receives a spec.
     */
    public static boolean isSpec(String spec) {
        boolean isSpec = false;
        if (spec != null && spec.startsWith(TYPE_NAME)) {
            isSpec = true;
        }
        return isSpec;
    }
    
    /**
     * Follows Constant wrappers down to the underlying literal; only a RangeLit can be contained,
     * so any other literal kind yields false.
     */
    public boolean containsValue(Literal value) {
        Integer integerValue = null;
        while (value instanceof Constant) {
            Constant constValue = (Constant) value;
            value = constValue.getValue();
        }
        if (value instanceof RangeLit) {
            RangeLit rangeLit = (RangeLit) value;
            integerValue = new Integer(rangeLit.getValue());
        }
        boolean toReturn = false;
        if (integerValue != null && containsValue(integerValue.intValue())) {
            toReturn = true;
        }
        return toReturn;
    }

    /* (non-Javadoc)
     * @see laser2.ir.Type#compatibleWith(laser2.ir.Type)
     */
    public boolean compatibleWith(final Type other) {
        // Compatibility is containment, so it is one-directional: 0..10 is compatible with 2..3,
        // but 2..3 is not compatible with 0..10.
        return contains(other);
    }

    /* (non-Javadoc)
     * @see laser2.ir.Type#contains(laser2.ir.Type)
     */
    public boolean contains(final Type other) {
        // Checking the other range's two endpoints is enough because ranges are contiguous; any
        // non-Range type gives false.
        boolean contained = false;
        if (other instanceof Range) {
            Range otherRange = (Range) other;
            contained = containsValue(otherRange.getFromValue()) && containsValue(otherRange.getToValue());
        }
        return contained;
    }

    /* (non-Javadoc)
     * @see laser2.ir.Type#retain(laser2.ir.Type)
     */
    public Type retain(final Type other) {
        // Worked cases for this 0..10: other 5..20 gives 5..10, other -5..3 gives 0..3, other
        // -5..20 gives this range itself, and a disjoint range or a non-Range type gives null.
        Range intersection = null;
        if (other instanceof Range) {
            Range otherRange = (Range) other;
            if (containsValue(otherRange.getFromValue())) {
                if (containsValue(otherRange.getToValue())) {
                    intersection = otherRange;
                }
                else {
                    try {
                        intersection = createRange(otherRange.getFromValue().getValue(), getToValue().getValue());
                    } catch (TypeException te) {
                        // The bounds come from two overlapping valid ranges, so createRange
                        // failing here is reported as InternalError rather than passed on.
                        throw new laser2.util.InternalError("Range is legal by definition but encountered: " + te.getMessage(), this, te);
                    }
                }
            }
            else if (containsValue(otherRange.getToValue())) {
                try {
                    intersection = createRange(getFromValue().getValue(), otherRange.getToValue().getValue());
                } catch (TypeException te) {
                    throw new laser2.util.InternalError("Range is legal by definition but encountered: " + te.getMessage(), this, te);
                }
            }
            else if (otherRange.contains(this)) {
                intersection = this;
            }
            else {
                // No intersection, empty range just not allowed.
                intersection = null;
            }
        }
        return intersection;
    }
    
    /**
     * Equality looks at the two bounds only; the default value is not compared.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        else if (other instanceof Range) {
            Range otherRange = (Range) other;
            if (getFromValue().getValue() != otherRange.getFromValue().getValue()) {
                return false;
            }
            if (getToValue().getValue() != otherRange.getToValue().getValue()) {
                return false;
            }
            return true;
        }
        else {
            return false;
        }
    }
}
