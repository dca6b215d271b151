/*
 * An integer literal that keeps a reference to the Range it belongs to; Range creates instances
 * through the protected constructor.
 */
package laser2.ir;

public class RangeLit implements Literal {

    private static final long serialVersionUID = 5442753817320165467L;

    private int value;
    
    private Range type;
    
    protected RangeLit(int value, Range type) {
        super();
        this.value = value;
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Requires this literal's range to be compatible with, that is contain, the other literal's
     * type before comparing the int values.
     */
    public boolean equalsByValue(Literal other) {
        boolean equals = false;
        if (other == null) {
            equals = false;
        }
        else if (!(getType().compatibleWith(other.getType()))) {
            equals = false;
        }        
        else if (getIntValue() == other.getIntValue()) {
            equals = true;
        }
        return equals;
    }

    public int getIntValue() {
        return getValue();
    }

    public Type getType() {
        return type;
    }
    
    public Object clone() {
        return new RangeLit(getValue(), (Range) getType());
    }

    /**
     * Compares only the int values, so literals from different ranges with the same number are
     * equal.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        else if (!(other instanceof RangeLit)) {
            return false;
        }
        else {
            RangeLit otherLit = (RangeLit) other;
            if (getValue() == otherLit.getValue()) {
                return true;
            }
            else {
                return false;
            }
        }
    }
    
    public String toString() {
        return new Integer(getValue()).toString();
    }

}
