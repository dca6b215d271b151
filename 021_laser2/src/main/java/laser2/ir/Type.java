package laser2.ir;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class Type implements Serializable {

    private static final long serialVersionUID = -6305975122667224641L;
    
    private Collection values;
    
    /**
     * createValues runs inside this constructor, before any subclass fields are assigned, so an
     * override must not read them.
     */
    protected Type() {
        super();
        this.values = createValues();
    }

    public abstract void apply(TypeSwitch sw, Object context);

    public abstract String getTypeName();
    
    protected Collection createValues() {
        return new HashSet();
    }

    protected Collection getValues() {
        return values;
    }
    
    protected void addValue(Literal value) {
        values.add(value);
    }
    
    /**
     * Constants are unwrapped first, so a constant that holds a member value counts as contained.
     */
    public boolean containsValue(Literal value) {
        while (value instanceof Constant) {
            Constant constValue = (Constant) value;
            value = constValue.getValue();
        }
        return values.contains(value);
    }
    
    /**
     * Returns a copy; changing it leaves this type untouched.
     */
    public Set getAllValues() {
        return new HashSet(values);
    }
    
    public abstract Literal getDefaultValue();
    
    public abstract Literal parseLiteral(String spec) throws TypeException;
    
    public abstract String toSpec();
    
    /**
     * decide whether another type is compatible with the current
     * Type
     * 
     * @param other
     * @return true if the other type is compatible with the current type
     */
    public abstract boolean compatibleWith(Type other);
    
    /**
     * Determine if the type, other, is contained within the
     * current Type, without regard to whether they must be the same
     * primitive type.  If all values in the other Type are contained
     * within this Type, then this Type "contains" the other Type.
     * 
     * @param other - the Type to test for containment
     * @return true if the other Type is contained within this Type.
     */
    public abstract boolean contains(final Type other);
    
    /**
     * Create a Type reflecting the intersection between the two (2) types. 
     * 
     * @param other - the Type to determine the intersection between
     * @return a Type containing the intersection between the two (2) types
     */
    public abstract Type retain(final Type other);
    
    public String toString() {
        return toSpec();
    }
    
}
