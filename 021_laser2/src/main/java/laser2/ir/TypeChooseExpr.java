package laser2.ir;

import java.util.Set;

/**
 * An implementation of a type specific choose expression.
 * 
 *
 */
public class TypeChooseExpr implements ChooseExpr {

    private static final long serialVersionUID = -4744477444043247959L;
    
    private Type type;
    
    /**
     * Construct the type specific choose expression for
     * the given <code>Type</code> instance.
     * 
     * @param type - the <code>Type</code> instance to construct the 
     *  choose expression for 
     */
    public TypeChooseExpr(Type type) {
        super();
        this.type = type;
    }
    
    /* (non-Javadoc)
     * @see laser2.ir.ChooseExpr#getAllValues()
     */
    public Set getAllValues() {
        // The choice set is exactly the type's value set, fetched again on each call.
        return getType().getAllValues();
    }
    
    /**
     * Get the <code>Type</code> instance for this 
     * type specific choose expression.
     * 
     * @return the <code>Type</code> instance for this 
     * and type specific choose expression
     */
    public Type getType() {
        return type;
    }

    /**
     * Determine if another Object is equal to this TypeChooseExpr instance.
     * 
     * @param other - the Object to determine if it is equal to this TypeChooseExpr instance
     * @return true if the other Object is equal to this TypeChooseExpr instance, false otherwise.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        else if (other == this) {
            return true;
        }
        else if (!(other instanceof TypeChooseExpr)) {
            return false;
        }
        else {
            TypeChooseExpr otherExpr = (TypeChooseExpr) other;
            // Two choose expressions are equal when their types are equal; for ranges that means
            // the same bounds.
            if (!(getType().equals(otherExpr.getType()))) {
                return false;
            }
            else {
                return true;
            }
        }
    }
    
    public String toString() {
        // Shows the type's spec, e.g. "choose(range 0 10)".
        return "choose(" + getType() + ")";
    }

}
