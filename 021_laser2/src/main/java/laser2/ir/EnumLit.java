package laser2.ir;

/**
 * A literal for use with the Enumerated type.
 */
public class EnumLit implements Literal {
    
    
    /**
     * Creates an EnumLit with the given name and value.
     * 
     * @param name must be non-empty
     * @param type the Enumerated type to which this enumerated literal
     *             belongs
     * @throws TypeException if the name is empty
     * @throws TypeException if the name contains a whitespace character
     */
    protected EnumLit(// must be non-empty
                      String name,
                      int value,
                      Enumerated type
                     ) throws TypeException
    {
        if ((name == null)  ||  (name.equals(""))) {
            throw new TypeException("The name must be non-null and not empty.");
        }
        // Whitespace anywhere in the name is rejected, so "a b" fails, not just padded names.
        for (int i=0; i<name.length(); i++) {
            if (Character.isWhitespace(name.charAt(i))) {
                throw new TypeException("The name, \""+name+
                                        "\", cannot contain whitespace character, \""+
                                        name.charAt(i)+"\".");
            }
        }
        this.name = name;
        this.value = value;
        this.type = type;
    }
    
    public String getName() {
        return name;
    }
    
    public int getValue() {
        return value;
    }
    
    public Type getType() {
        return type;
    }
    
    public String toSpec() {
        // Example: name RED with value 2 gives "RED = 2", which Enumerated.parseEnumLit reads back
        // as the same name and value.
        return getName()+
            " "+
            SEPARATOR+
            " "+
            getValue();
    }
    
    /* methods */
    
    public boolean equalsByValue(Literal literal2) {
        if (literal2 == null) {
            return false;
        }
        if (!getType().equals(literal2.getType())) {
            return false;
        }
        if (getIntValue() == literal2.getIntValue()) {
            return true;
        }
        return false;
    }
    
    public int getIntValue() {
        return getValue();
    }
    
    public Object clone() {
        // Returns itself. EnumLit keeps identity equality from Object, so a new copy would not
        // equal the original.
        return this;
    }
    
    public String toString() {
        return getName();
    }
    
    
    /* members */
    
    private String name;
    private int value;
    private Type type;
    
    public /* constant */ static final String SEPARATOR = "=";
    
    private static final long serialVersionUID = 125549745099534106L;
}
