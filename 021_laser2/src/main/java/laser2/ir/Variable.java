package laser2.ir;

/**
 * A Variable represents a piece of memory that can be assigned to
 * and read.  
 * 
 *
 */
public class Variable implements LValue, RValue {
    
    private static final long serialVersionUID = 8268712156407241308L;

    public static final String VARIABLE = "variable";
    
    public static final String TYPE_SEPARATOR = ":";
    
    public static final String INITIAL_VALUE_SEPARATOR = ":=";
    
    private String name;
    
    private Type type;
    
    private boolean local;
    
    private Literal initialValue;
    
    /**
     * Construct a variable with the given name, type, and
     * initial value.
     * 
     * @param local - the local flag of the variable.  True if
     *  the variable is local to a module (e.g., instantiation of
     *  a command, which means it is not shared with other instances
     *  of that command), or false if the variable is global the 
     *  module it is defined in - visible across all commands.
     * @param name - the name of the variable/memory location
     * @param type - the Type of the variable
     * @param initialValue - the initial value of the variable or null if
     *  not present (the Type's default value is used instead)
     * 
     * @throws VariableException if anything prevents the creation
     *  of the instance.
     */
    public Variable(boolean local, String name, Type type, Literal initialValue) throws VariableException{
        super();
        // Messages accumulate, so a missing name and a missing type are reported together.
        String errorMsg = "";
        if (name == null || name.equals("")) {
            errorMsg += "The name must be specified. ";
        }
        if (type == null) {
            errorMsg += "The type must be specified. ";
        }
        if (errorMsg.length() > 0) {
            throw new VariableException(errorMsg);
        }
        this.local = local;
        this.name = name;
        this.type = type;
        // Must run after type is assigned, because both the validation and the default come from
        // getType.
        setInitialValue(initialValue);
    }
    
    /**
     * Construct a variable with the given name and type.
     * 
     * @param local - the local flag of the variable.  True if
     *  the variable is local to a module (e.g., instantiation of
     *  a command, which means it is not shared with other instances
     *  of that command), or false if the variable is global the 
     *  module it is defined in - visible across all commands.
     * @param name - the name of the variable/memory location
     * @param type - the Type of the variable
     * 
     * @throws VariableException if anything prevents the creation
     *  of the instance.
     */
    public Variable(boolean local, String name, Type type) throws VariableException {
        this(local, name, type, null);
    }
    
    /**
     * Get the variable initial value, which is the Type's
     * default value if no initial value was given.
     * 
     * @return the variable initial value
     */
    public Literal getInitialValue() {
        return initialValue;
    }

    /**
     * Set the initial value of this variable.
     * 
     * @param initialValue the initialValue to set
     * 
     * @throws VariableException if the initial value is
     *  invalid because it's not allowed by the Type of this
     *  variable.
     */
    protected void setInitialValue(Literal initialValue) throws VariableException {
        // A value outside the type throws. A null is replaced by the type's default, so the stored
        // value is then not the caller's argument.
        if (initialValue != null && !getType().containsValue(initialValue)) {
            throw new VariableException("Variable, " + getName() + ", of Type, " + getType() + ", cannot be assigned initial value, " + initialValue + ".");
        }
        if (initialValue == null) {
            initialValue = getType().getDefaultValue();
        }
        this.initialValue = initialValue;
    }

    /* (non-Javadoc)
     * @see laser2.ir.LValue#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * Get whether the variable is global in scope
     * (true) or local in scope (false)
     * 
     * @return - true if the variable is global in scope
     * or false if the variable is local in scope
     */
    public boolean isGlobal() {
        return !(isLocal());
    }
    
    /**
     * Get whether the variable is local in scope
     * (true) or global in scope (false)
     * 
     * @return - true if the variable is local in scope
     * or false if the variable is global in scope
     */
    public boolean isLocal() {
        return local;
    }

    /**
     * Get the String specification for this variable instance.
     * 
     * @return the String specification for this variable instance
     */
    public String toSpec() {
        // E.g. "variable true x : range 0 10 := 0". The initial value is always written out, even
        // when it came from the type default.
        return VARIABLE + " "  + isLocal() + " " + getName() + " "
            + TYPE_SEPARATOR + " " + getType().toSpec() + " " + INITIAL_VALUE_SEPARATOR
            + " " + getInitialValue();
        
    }
    
    /**
     * From the String specification create an instance of a Variable.
     * 
     * <p>The specification of a variable must be as follows:
     * 
     * <p> variable <i>local name</i> : <i>type</i> := <i>initial-value</i> 
     * 
     * <p>where the <i>local</i> flag is true if the variable is local to a module 
     * (e.g., instantiation of a command, which means it is not shared 
     * with other instances of that command), or false if the variable 
     * is global the module it is defined in - visible across all commands.  
     * This value cannot be null or not present and the following are accepted 
     * values: true or false.
     * 
     * <p>where the <i>name</i> is a non-null/non-empty value for defining the name
     * of the variable.
     * 
     * <p>where the <i>type</i> is a Type specification.  The specification cannot be
     * null/empty.  The Type must be a legal specification.  See the appropriate
     * documentation for the definition of type specifications.
     * 
     * <p>where the <i>initial-value</i> is a literal, valid for the type given,
     * or not present.  If not present, then the initial value is set to the Type's
     * default value.
     * 
     * @param spec the specification of the Variable instance to create
     * @return the Variable instance created from the given specification
     * @throws VariableException  if the specification is null, empty, or cannot be 
     * created to a legal Variable instance.
     */
    public static Variable fromSpec(String spec) throws VariableException {
        String LS = System.getProperty("line.separator", "\n");
        String helpMessage = "Variable must be specified as \"" + VARIABLE + " LOCAL NAME " 
        + TYPE_SEPARATOR + " TYPE " + INITIAL_VALUE_SEPARATOR  + " INITIAL_VALUE\"." + LS;
        Variable variable = null;
        // The spec is taken apart from the left: the local flag up to the first space, the name up
        // to the first ":", the type spec up to ":=", and the rest as the initial value.
        if (spec != null && spec.startsWith(VARIABLE)) {
            String separatorString = " ";
            int separator = -1;            
            boolean local = true;
            String name = null;
            Type type = null;
            Literal initialValue = null;
            spec = spec.substring(VARIABLE.length());
            spec  = spec.trim();
            separator = spec.indexOf(separatorString);
            if (spec.length() == 0 || separator == -1) {
                throw new VariableException(helpMessage + "Local is not specified.");
            }
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other token
            // reads as false.
            local = Boolean.parseBoolean(spec.substring(0, separator).trim());
            
            spec = spec.substring(separator + separatorString.length()).trim();
            
            separatorString = TYPE_SEPARATOR;
            separator = spec.indexOf(separatorString);            
            if (spec.length() == 0 || separator == -1) {
                throw new VariableException(helpMessage + "Variable name is not specified.");
            }
            // The name ends at the first colon, so a name containing a colon would be cut there.
            name = spec.substring(0, separator).trim();
            
            spec = spec.substring(separator + separatorString.length()).trim();
            separatorString = INITIAL_VALUE_SEPARATOR;
            separator = spec.indexOf(separatorString);
            String typeSpec = null;
            // Without ":=", all remaining text is the type spec and the initial value falls back
            // to the type default. An empty value after ":=" does the same.
            if (separator > -1) {
                typeSpec = spec.substring(0, separator).trim();
                spec = spec.substring(separator + separatorString.length()).trim();                
            }
            else {
                typeSpec = spec;
                spec = "";
            }
            TypeFactory typeFactory = new TypeFactory();
            try {
                type = typeFactory.createType(typeSpec);
            } catch (TypeException te) {
                // Type errors are rethrown as VariableException with the help text in front.
                throw new VariableException(helpMessage + te.getMessage(), te);
            }
            
            try {
                if (spec.length() > 0) {
                    // Parsed against the type just built, so e.g. "11" for range 0 10 is rejected
                    // here.
                    initialValue = type.parseLiteral(spec);
                }
            } catch (TypeException te) {
                throw new VariableException(helpMessage + te.getMessage(), te);
            }
            
            variable = new Variable(local, name, type, initialValue);
        }        
        else {
            throw new VariableException(helpMessage);
        }
        return variable;
    }

    /**
     * Get the type of this Variable.
     * 
     * <p>To change the type, you must create a new Variable with the
     * desired type.
     * 
     * @return the Variable's Type instance.
     */
    public Type getType() {
        return type;
    }
    
    /**
     * The clone of a Variable creates an identical clone of but
     * of course a different Variable instance.
     */
    public Object clone() {
        // The copy shares the same Type and initial value objects. The constructor checks them
        // again, so a failure there is treated as an internal error.
        Variable variable = null;
        try {
            variable = new Variable(isLocal(), getName(), getType(), getInitialValue());
        } catch (VariableException ve) {
            throw new laser2.util.InternalError("Variable, " + this + ", cannot be cloned: " + ve.getMessage(), this, ve);
        }
        return variable;
    }
    
    /**
     * Determine if this Variable is equal to another
     * Object.
     * 
     * @param other - the Object to compare with this Variable.
     * @return true if other equals this Variable, false otherwise.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        else if (!(other instanceof Variable)) {
            return false;
        }
        else {
            Variable otherVariable = (Variable) other;
            if (isLocal() != otherVariable.isLocal()) {
                return false;
            }
            else if (!(getName().equals(otherVariable.getName()))) {
                return false;
            }
            else if (!(getType().equals(otherVariable.getType()))) {
                return false;
            }
            else if (!(getInitialValue().equals(otherVariable.getInitialValue()))) {
                return false;
            }
            else {
                return true;
            }
        }
    }
    
    /**
     * Get the hash code for this Variable instance.
     * 
     * @return the hash code for this Variable instance.
     */
    public int hashCode() {
        // Built from toSpec, which covers the same four fields equals compares, so equal variables
        // get equal hash codes.
        return toSpec().hashCode();
    }
    
    /**
     * Get a String representation of this Variable.
     * 
     * @return a String representation of this Variable.
     */
    public String toString() {
        return toSpec();
    }

}
