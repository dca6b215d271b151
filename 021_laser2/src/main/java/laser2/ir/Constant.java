/*
 * Binds a name to a literal and forwards type and integer value to that literal, so a constant can
 * stand where a literal is used. Construction gathers both validation errors into one message
 * before throwing, and toSpec writes keyword, name and value.
 */
package laser2.ir;

/**
 * A constant.
 * It is a name bound to a literal.
 */
public class Constant implements Literal {
    
    
    public Constant(// non-null, non-empty
                    String name,
                    // non-null
                    Literal value
                   ) throws ConstantException
    {
        // Messages are appended rather than thrown at once, so a null name and null value yield
        // both sentences in one ConstantException.
        String errorMsg = "";
        if ((name == null)  ||  (name.equals(""))) {
            errorMsg += "The name must be specified. ";
        }
        if (value == null) {
            errorMsg += "The value must be specified. ";
        }
        if (errorMsg.length() > 0) {
            throw new ConstantException(errorMsg);
        }
        this.name = name;
        this.value = value;
    }
    
    /**
     * The name of the constant.
     */
    public String getName() {
        return name;
    }
    public /* non-null */ Literal getValue() {
        return value;
    }

    /**
     * Returns the constant in the form: <code>CONSTANT <name> <value></code>.
     */
    public String toSpec() {
        return CONSTANT+" "+
            getName()+
            " "+
            getValue();
    }
    
    /* methods */
    
    public boolean equalsByValue(Literal literal2) {
        if (literal2 == null) {
            return false;
        }
        // The wrapped literal's type decides the match, so a constant bound to TRUE_LIT equals
        // TRUE_LIT by value; for Bool and Enumerated, compatibleWith reduces to equals.
        if (!getType().compatibleWith(literal2.getType())) {
            return false;
        }
        if (getIntValue() == literal2.getIntValue()) {
            return true;
        }
        return false;
    }
    
    public int getIntValue() {
        return getValue().getIntValue();
    }
    
    public /* non-null */ Type getType() {
        return getValue().getType();
    }
    
    /**
     * The clone shares the same Literal object; the InternalError branch runs only if name or
     * value fails checks this constant already passed.
     */
    public Object clone() {
        Constant constant = null;
        try {
            constant = new Constant(getName(),getValue());
        } catch (ConstantException ce) {
            throw new laser2.util.InternalError(
                    "Constant, "+this+", cannot be cloned: "+ce.getMessage(),
                                                this,
                    ce);
        }
        return constant;
    }
    
    public boolean equals(Object object2) {
        if (object2 == null) {
            return false;
        }
        if (!(object2 instanceof Constant)) {
            return false;
        }
        Constant constant2 = (Constant)object2;
        // Both name and literal must match, so two constants with one value but different names
        // differ here, unlike in equalsByValue.
        if (!getName().equals(constant2.getName())) {
            return false;
        }
        if (!getValue().equals(constant2.getValue())) {
            return false;
        }
        return true;
    }
    
    public String toString() {
        return getName();
    }
    
    
    /* members */
    
    private String name;
    private Literal value;
    
    public static final String CONSTANT = "constant";
    
    private static final long serialVersionUID = -6365167980834493556L;
}
