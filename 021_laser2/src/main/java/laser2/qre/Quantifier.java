/*
 * Keeps a fixed set of shared quantifier constants, each registered under both its name and its
 * integer value so either key looks up the same instance; NONE and ALL are the defaults here.
 */
package laser2.qre;

import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;

public class Quantifier implements Serializable {
    private String  name;
    private int     value;
    
    /**
     * These tables must stay declared above NONE and ALL, because static fields initialize in
     * order and the constructors write into them.
     */
    private static final Hashtable nameToQuantifier  = new Hashtable();
    private static final Hashtable valueToQuantifier = new Hashtable();
    
    public static final Quantifier NONE = new Quantifier("no", 0);
    public static final Quantifier ALL  = new Quantifier("all", 1);
    
    /**
     * A later instance reusing a name or value replaces the earlier entry in that table.
     */
    protected Quantifier(String inName, int inValue) {
        name  = inName;
        value = inValue;
        
        nameToQuantifier.put(name, this);
        valueToQuantifier.put(new Integer(value), this);
    }
    
    public String getName() {
        return name;
    }
    
    public int getValue() {
        return value;
    }
	
	public String toDot() {
		return "quantifier = " + getName();
	}
	
	public String toString() {
		return getName();
	}
    
    public static final Quantifier getQuantifier(String name) {
        return (Quantifier) nameToQuantifier.get(name);
    }
    
    public static final Quantifier getQuantifier(int value) {
        return (Quantifier) valueToQuantifier.get(new Integer(value));
    }    

    public static final Quantifier getQuantifierDefaultValue() {
        return Quantifier.ALL;
    } 

    /**
     * Drawn from the name table, so holds one instance per distinct name.
     */
    public static final Collection getAllQuantifiers() {
        return nameToQuantifier.values();
    }
}
