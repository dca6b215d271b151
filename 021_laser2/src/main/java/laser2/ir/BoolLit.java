/*
 * Wraps one boolean as a literal of Bool.TYPE, encoding false as 0 and true as 1 for integer
 * comparisons.
 */
package laser2.ir;

/**
 * The boolean literal representing a boolean value.
 */
public class BoolLit implements Literal {
    
    
    public BoolLit(boolean value) {
        this.value = value;
    }
    
    public boolean getValue() {
        return value;
    }
    
    /* methods */
    
    public boolean equalsByValue(Literal literal2) {
        if (literal2 == null) {
            return false;
        }
        // Type equality is checked first, so a BoolLit never equals by value an EnumLit valued 0
        // or 1, even though the integers match.
        if (!getType().equals(literal2.getType())) {
            return false;
        }
        if (getIntValue() == literal2.getIntValue()) {
            return true;
        }
        return false;
    }
    
    public int getIntValue() {
        int intValue = 1;
        if (!getValue()) {
            intValue = 0;
        }
        return intValue;
    }
    
    public Type getType() {
        return Bool.TYPE;
    }
    
    public Object clone() {
        return new BoolLit(getValue());
    }
    
    /**
     * Only the wrapped boolean is compared, so a clone or a new BoolLit(true) equals TRUE_LIT.
     */
    public boolean equals(Object object2) {
        if (object2 == null) {
            return false;
        }
        if (!(object2 instanceof BoolLit)) {
            return false;
        }
        BoolLit boolLit2 = (BoolLit)object2;
        if (getValue() == boolLit2.getValue()) {
            return true;
        }
        return false;
    }
    
    public String toString() {
        return getValue()+"";
    }
    
    
    /* members */
    
    private boolean value;
    
    private static final long serialVersionUID = -6987959480976725789L;
}
