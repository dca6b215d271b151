/*
 * Gives each TypeSwitch case a fallback that ignores the context and throws
 * UnsupportedOperationException, so subclasses override only the cases they handle; a result slot
 * lets a visit hand a value back through setResult and getResult.
 */
package laser2.ir;

/**
 * The base implementation for TypeSwitches.
 */
public abstract class AbstractTypeSwitch implements TypeSwitch {
    
    
    public void caseBool(Bool boolType, Object context) {
        defaultCase(boolType);
    }
    
    public void caseEnumerated(Enumerated enumType, Object context) {
        defaultCase(enumType);
    }

    public void caseRange(Range rangeType, Object context) {
        defaultCase(rangeType);
    }

    public void defaultCase(Object type) {
        throw new UnsupportedOperationException("Type, "+type+", is unsupported.");
    }
    
    // some utility methods
    protected Object getResult() {
        return result_;
    }
    protected void setResult(Object result) {
        result_ = result;
    }
    
    private Object result_;
}
