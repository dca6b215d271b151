package laser2.ir;

/**
 * A constant value.
 * 
 */
public interface Literal extends RValue {
    
    /**
     * Returns true iff this literal has the same integer value as
     * <code>literal2</code> and the types compare equal (which is not
     * the same as being compatible).
     */
    boolean equalsByValue(// may be null
                          Literal literal2
                         );
    /**
     * Returns the integer value of this literal.
     * In the case of a boolean type, returns 0 or 1 for false or true, respectively.
     * In the case of an enumerated type, returns the integer encoding (numeric value) of the enumerated literal.
     */
    int getIntValue();
}
