/*
 * Models the boolean type as two shared literal constants and one shared instance, TYPE; parsing,
 * spec reading and literal lookup all return those same objects. Any Bool equals any other, so
 * contains, compatibleWith and retain reduce to an instanceof check through equals.
 */
package laser2.ir;

/**
 * A type containing the two boolean values: false and true.
 */
public class Bool extends Type {
    
    /* constants */
    
    public /* @non_null */ static final BoolLit FALSE_LIT = new BoolLit(false);
    
    public /* @non_null */ static final BoolLit TRUE_LIT = new BoolLit(true);
    
    /**
     * TYPE is declared after the two literals so that, in static initialization order, the
     * constructor's addValue calls receive non-null literals; moving it above them would register
     * nulls.
     */
    public /* @non_null */ static final Bool TYPE = new Bool();
    
    
    /* methods */
    
    /**
     * @see TypeSwitch
     */
    public void apply(TypeSwitch sw, Object context) {
        sw.caseBool(this,context);
    }
    
    /**
     * The descriptive type name.
     */
    public String getTypeName() {
        return TYPE_NAME;
    }
    
    /**
     * Returns FALSE_LIT.
     */
    public /* @non_null */ Literal getDefaultValue() {
        return FALSE_LIT;
    }
    
    /**
     * Matching ignores case, so "TRUE" or "False" parse to the shared literals; any other text,
     * including a padded " true", throws TypeException.
     */
    public Literal parseLiteral(/* @non_null */ String spec) throws TypeException {
        Literal toReturn = null;
        if ((spec == null)  ||  (spec.equals(""))) {
            throw new TypeException("Literal specification must be non-null and not empty.");
        }
        if (spec.equalsIgnoreCase("true")) {
            toReturn = TRUE_LIT;
        } else if (spec.equalsIgnoreCase("false")) {
            toReturn = FALSE_LIT;
        } else {
            throw new TypeException("Literal specification, "+spec+", must be either false or true (case insensitive).");
        }
        return toReturn;
    }
    
    public String toSpec() {
        return TYPE_NAME;
    }
    
    /**
     * Returns the one and only Bool (the value of TYPE).
     */
    public static Type fromSpec(// non-null
                                String spec
                               ) throws TypeException
    {
        String helpMessage = "Bool must be specified as \""+TYPE_NAME+"\".";
        Bool type = null;
        // Unlike parseLiteral, the spec is trimmed and must match case exactly, so " boolean " is
        // accepted but "Boolean" is not.
        if ((spec != null)  &&  (spec.trim().equals(TYPE_NAME))) {
            type = TYPE;
        } else {
            throw new TypeException(helpMessage);
        }
        return type;
    }
    public static boolean isSpec(/* @non_null */ String spec) {
        // Only an untrimmed prefix test: "booleanX" passes here but is rejected by fromSpec, and "
        // boolean" fails here.
        if ((spec != null)  &&  (spec.startsWith(TYPE_NAME))) {
            return true;
        }
        return false;
    }
    
    public boolean compatibleWith(/* @non_null */ Type type2) {
        return contains(type2);
    }
    
    public boolean contains(/* @non_null */ Type type2) {
        // this includes the case where the types are equal
        return equals(type2);
    }
    
    /**
     * Returns this type if it contains type2, otherwise null.
     */
    public Type retain(/* @non_null */ Type type2) {
        Type intersection = null;
        if (contains(type2)) {
            intersection = this;
        }
        return intersection;
    }
    
    public boolean equals(Object object2) {
        if (object2 == null)  {
            return false;
        }
        if (object2 == this) {
            return true;
        }
        if (!(object2 instanceof Bool)) {
            return false;
        }
        return true;
    }
    
    protected Bool() {
        addValue(FALSE_LIT);
        addValue(TRUE_LIT);
    }
    
    public BoolLit getBoolLit(boolean value) {
        BoolLit boolLit = FALSE_LIT;
        // Comparing against TRUE_LIT's value maps true to TRUE_LIT and false to FALSE_LIT,
        // returning the shared instances rather than new ones.
        if (value == TRUE_LIT.getValue()) {
            boolLit = TRUE_LIT;
        }
        return boolLit;
    }
    
    /* constants */
    
    public static final String TYPE_NAME = "boolean";
    
    private static final long serialVersionUID = 6934760162691203349L;
}
