package laser2.ir;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A type containing enumerated literal values.
 */
public class Enumerated extends Type {
    
    
    public Enumerated() {
        this.nameToEnumLit = new HashMap();
        this.valueToEnumLit = new HashMap();
    }
    
    /*
     * creates an enumerated value with the specified enumerated literals
     * @throws TypeException if there are no literals specified
     * @throws TypeException if the name is corrupted (see addValue)
     * @throws TypeException if a name is duplicated
     * @throws TypeException if a value is duplicated
     */
    public Enumerated(String[] literals) throws TypeException {
        // The no-arg constructor must run first so both maps exist before parseEnumLit adds
        // literals. A null array throws NullPointerException at length.
        this();
        if (literals.length == 0) {
            throw new TypeException("Enumerated must have at least one EnumLit.");
        }
        // Added in array order, so an unnumbered literal continues from whichever literal precedes
        // it.
        for (int i=0; i<literals.length; i++) {
            String nextLiteral = literals[i];
            parseEnumLit(nextLiteral);
        }
    }

    
    public /* non-null */ EnumLit addEnumLit(// non-empty
                                             String name,
                                             int value
                                            ) throws TypeException
    {
        // Both duplicate checks and the creation run before anything is stored, so a rejected
        // literal leaves this type unchanged.
        EnumLit enumLit = null;
        enumLit = getEnumLit(name);
        if (enumLit != null) {
            throw new TypeException("EnumLit with name, \""+name+"\", already exists.");
        }
        enumLit = getEnumLit(value);
        if (enumLit != null) {
            throw new TypeException("EnumLit with value, "+value+", already exists.");
        }
        
        enumLit = createEnumLit(name,value);
        addValue(enumLit);
        nameToEnumLit.put(enumLit.getName(),enumLit);
        valueToEnumLit.put(new Integer(enumLit.getValue()),enumLit);
        // The most recently added literal, not the largest value, seeds the next automatic value.
        lastEnumLit = enumLit;
        // set the defaultValue if this is the only value
        if (getValues().size() == 1) {
            defaultValue = enumLit;
        }
        return enumLit;
    }
    
    public /* non-null */ EnumLit addEnumLit(// non-empty
                                             String name
                                            ) throws TypeException
    {
        // Example: a, b = 5, c gives 0, 5, 6. For a = 3, b = 2, c, c gets 3, which collides with a
        // and throws TypeException. A predecessor at Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        int value = -1;
        if (lastEnumLit == null) {
            value = 0;
        } else {
            value = lastEnumLit.getValue()+1;
        }
        return addEnumLit(name,value);
    }
    
    /**
     * Creates the EnumLit to be added to this.
     * 
     * @throws TypeException if the name is corrupted, it cannot contain whitespace characters
     */
    protected /* non-null */ EnumLit createEnumLit(/* non-empty */ String name, int value) throws TypeException {
        return new EnumLit(name,value,this);
    }
    
    public EnumLit getEnumLit(/* non-empty */ String name) {
        return (EnumLit) nameToEnumLit.get(name);
    }
    
    public EnumLit getEnumLit(int value) {
        return (EnumLit) valueToEnumLit.get(new Integer(value));
    }
    
    
    /**
     * Creates an enumerated literal from an input string.
     * The format is: <name> [= <value>]
     * 
     * @param inputString the string that specifies the enumeration literal
     * @throws TypeException upon a parse error or a problem adding the enumerated literal to this type
     */
    protected EnumLit parseEnumLit(String inputString) throws TypeException {
        // Only the first "=" splits. In "a = 1 = 2" the value text "1 = 2" fails to parse.
        int separatorIndex = inputString.indexOf(EnumLit.SEPARATOR);
        String name = null;
        // if there's no separator, then the EnumLit is of the form: <name>
        // (other statements of the form <name> = <value> are handled in the else clause)
        EnumLit enumLit = null;
        if (separatorIndex == -1) {
            // Used untrimmed here; fromSpec trims each token before passing it in.
            name = inputString;
            enumLit = addEnumLit(name);
        } else {
            int value = -1;
            name = inputString.substring(0,separatorIndex).trim();
            try {
                value = Integer.parseInt(inputString.substring(separatorIndex+
                                                               EnumLit.SEPARATOR.length()).trim());
                enumLit = addEnumLit(name,value);
            } catch (NumberFormatException nfe) {
                // Only number-format errors are wrapped; a TypeException from addEnumLit passes
                // through unchanged.
                throw new TypeException(nfe);
            }
        }
        return enumLit;
    }
    
    /**
     * @see TypeSwitch
     */
    public void apply(TypeSwitch sw, Object context) {
        sw.caseEnumerated(this,context);
    }

    /**
     * The descriptive type name.
     */
    public String getTypeName() {
        return TYPE_NAME;
    }
    
    /**
     * Returns an enumeration set.
     */
    protected Collection createValues() {
        // A LinkedHashSet keeps insertion order and holds each literal once.
        return new LinkedHashSet();
    }
    
    public Set getAllValues() {
        // this returns a copy
        return new LinkedHashSet(getValues());
    }
    
    /**
     * Returns the first EnumLit added to this type.
     * If no EnumLit has been added, null is returned.
     */
    public Literal getDefaultValue() {
        return defaultValue;
    }
    
    /**
     * Lookup is by exact, case-sensitive name. Numeric values are not accepted.
     */
    public Literal parseLiteral(/* non-empty */ String spec) throws TypeException {
        Literal toReturn = null;
        if ((spec == null)  ||  (spec.equals(""))) {
            throw new TypeException("Literal specification must be non-null and not empty.");
        }
        toReturn = getEnumLit(spec);
        if (toReturn == null) {
            throw new TypeException("Literal specification, "+spec+", must be a legal enumeration literal name.");
        }
        return toReturn;
    }
    
    public String toSpec() {
        // Example: literals a = 0 and b = 5 give "enum { a = 0, b = 5 }", which fromSpec parses
        // back.
        String spec = TYPE_NAME+" "+
            HEADER+" ";
        Iterator valuesItr = getAllValues().iterator();
        boolean needsSeparator = false;
        while (valuesItr.hasNext()) {
            EnumLit nextValue = (EnumLit) valuesItr.next();
            if (needsSeparator) {
                spec += SEPARATOR+" ";
            } else {
                needsSeparator = true;
            }
            spec += nextValue.toSpec();
        }
        spec += " "+FOOTER;
        return spec;
    }
    
    public static Type fromSpec(// non-null
                                String spec
                               ) throws TypeException
    {
        String LS = System.getProperty("line.separator");
        String helpMessage = "Enum must be specified as "+
            "\""+TYPE_NAME+" "+HEADER+" "+
            "NAME_1 "+EnumLit.SEPARATOR+" VALUE_1, ..., NAME_N "+EnumLit.SEPARATOR+" VALUE_N "+FOOTER+"\""+
            LS+
            "where the names are required and the values are optional." + LS +
            "There should be at least one EnumLit." + LS +
            "There should be no duplicate names."+LS;
        Enumerated type = null;
        // No trim before this test, so leading whitespace before "enum" is rejected.
        if ((spec != null)  &&  (spec.startsWith(TYPE_NAME))) {
            spec = spec.substring(TYPE_NAME.length()).trim();
            if ((!spec.startsWith(HEADER))  ||  (!spec.endsWith(FOOTER))) {
                throw new TypeException(helpMessage+"The header and footer must be specified.");
            }
            StringTokenizer tokenizer = null;
            int numberOfLiterals = 0;
            String[] literals = null;
            int i = 0;
            // Example: "enum { a, b = 5, c }" leaves "a, b = 5, c", giving a = 0, b = 5, c = 6.
            spec = spec.substring(HEADER.length(),spec.length()-FOOTER.length()).trim();
            // a leading or trailing separator stands for an empty literal
            if (spec.startsWith(SEPARATOR)) {
                numberOfLiterals++;
            }
            if (spec.endsWith(SEPARATOR)) {
                numberOfLiterals++;
            }
            // StringTokenizer drops empty tokens, so "a,,b" yields two literals. Leading and
            // trailing separators are counted separately so their empty names still reach the
            // EnumLit check and get rejected.
            tokenizer = new StringTokenizer(spec,SEPARATOR);
            numberOfLiterals += tokenizer.countTokens();
            // An empty body gives a zero-length array, which the Enumerated constructor rejects.
            literals = new String[numberOfLiterals];
            if (spec.startsWith(SEPARATOR)) {
                literals[i++] = "";
            }
            while (tokenizer.hasMoreTokens()) {
                String nextLiteral = tokenizer.nextToken().trim();
                literals[i++] = nextLiteral;
            }
            if (spec.endsWith(SEPARATOR)) {
                literals[i++] = "";
            }
            try {
                type = new Enumerated(literals);
            } catch (TypeException te) {
                // The help text goes first, so callers see both the expected format and the
                // specific failure.
                throw new TypeException(helpMessage+te.getMessage(),te);
            }
            return type;
        } else {
            throw new TypeException(helpMessage);
        }
    }
    public static boolean isSpec(/* @non_null */ String spec) {
        if ((spec != null)  &&  (spec.startsWith(TYPE_NAME))) {
            return true;
        }
        return false;
    }
    
    public boolean compatibleWith(/* @non_null */ Type type2) {
        return contains(type2);
    }
    
    public boolean contains(/* @non_null */ Type type2) {
        // this includes the case where they are the same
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
        if (!(object2 instanceof Enumerated)) {
            return false;
        }
        Enumerated enum2 = (Enumerated) object2;
        // Sizes must match first; the loop then only has to find each of enum2's literals in this
        // type.
        if (getAllValues().size() != enum2.getAllValues().size()) {
            return false;
        }
        Iterator enumLit2s = enum2.getAllValues().iterator();
        while (enumLit2s.hasNext()) {
            Literal enumLit2 = (Literal) enumLit2s.next();
            if (!containsValue(enumLit2)) {
                return false;
            }
        }
        return true;
    }
    
    private Map /* of String to EnumLit */ nameToEnumLit;
    private Map /* of Integer to EnumLit */ valueToEnumLit;
    // used to keep track of value assigning when adding values
    private EnumLit lastEnumLit;
    
    // a cached value
    private Literal defaultValue;
    
    // constants
    public static final String TYPE_NAME = "enum";
    public static final String HEADER = "{";
    public static final String FOOTER = "}";
    public static final String SEPARATOR = ",";
    
    private static final long serialVersionUID = 1113244197371071740L;
}
