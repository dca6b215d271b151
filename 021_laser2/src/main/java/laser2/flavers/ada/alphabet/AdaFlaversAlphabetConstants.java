package laser2.flavers.ada.alphabet;

import laser2.flavers.alphabet.AbstractFlaversAlphabetConstants;

/**
 * Ada-specific spellings of the function symbols that the shared alphabet code asks for through
 * the getters below; every getter returns one of these constants unchanged.
 */
public class AdaFlaversAlphabetConstants extends AbstractFlaversAlphabetConstants {
    
    //  Function symbols.
    public static final String EQUALS = "is=";
    public static final String GREATER_THAN_EQUALS = "is>=";
    public static final String GREATER_THAN = "is>";
    public static final String LESS_THAN_EQUALS = "is<=";
    public static final String LESS_THAN = "is<";
    /**
     * Inequality follows Ada's "/=" operator rather than "!=".
     */
    public static final String NOT_EQUALS = "is/=";
    public static final String ASSIGNMENT = "=";
    public static final String COMPLEMENT = "~";
    public static final String DECREMENT = "dec";
    public static final String INCREMENT = "inc";
    
    //  Static function symbols.
    public static final String FALSE = "f";
    public static final String TRUE = "t";
    public static final String UNKNOWN = "unknown";
    public static final String VIOLATION = "violation";
    
    
    /**
     * Returns the function symbol for equality
     * @return function symbol for equality
     */
    @Override
    public String getEq() {
        return EQUALS;
    }
    
    
    /**
     * Returns the function symbol for greater than or equal
     * @return function symbol for greater than or equal
     */
    @Override
    public String getGe() {
        return GREATER_THAN_EQUALS;
    }
    
    
    /**
     * Returns the function symbol for greater than
     * @return function symbol for greater than
     */
    @Override
    public String getGt() {
        return GREATER_THAN;
    }
    
    
    /**
     * Returns the function symbol for less than or equal
     * @return function symbol for less than or equal
     */
    @Override
    public String getLe() {
        return LESS_THAN_EQUALS;
    }
    
    
    /**
     * Returns the function symbol for less than
     * @return function symbol for less than
     */
    @Override
    public String getLt() {
        return LESS_THAN;
    }
    
    
    /**
     * Returns the function symbol for not equal
     * @return function symbol for not equal
     */
    @Override
    public String getNe() {
        return NOT_EQUALS;
    }
    
    
    /**
     * Returns the function symbol for assignment
     * @return function symbol for assignment
     */
    @Override
    public String getAssignment() {
        return ASSIGNMENT;
    }
    
    
    /**
     * Returns the function symbol for complement
     * @return function symbol for complement
     */
    @Override
    public String getComplement() {
        return COMPLEMENT;
    }
    
    
    /**
     * Returns the function symbol for decrement
     * @return function symbol for decrement
     */
    @Override
    public String getDecrement() {
        return DECREMENT;
    }
    
    
    /**
     * Returns the function symbol for increment
     * @return function symbol for increment
     */
    @Override
    public String getIncrement() {
        return INCREMENT;
    }
    
    
    /**
     * Returns the function symbol for false
     * @return function symbol for false
     */
    @Override
    public String getFalse() {
        return FALSE;
    }
    
    
    /**
     * Returns the function symbol for true
     * @return function symbol for true
     */
    @Override
    public String getTrue() {
        return TRUE;
    }
    
    
    /**
     * Returns the function symbol for unknown
     * @return function symbol for unknown
     */
    @Override
    public String getUnknown() {
        return UNKNOWN;
    }
    
    
    /**
     * Returns the function symbol for violation
     * @return function symbol for violation
     */
    @Override
    public String getViolation() {
        return VIOLATION;
    }
}
