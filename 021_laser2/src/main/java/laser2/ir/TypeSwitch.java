/*
 * Visitor over the Type kinds; each Type's apply calls its matching case, as Range.apply calls
 * caseRange.
 */
package laser2.ir;

public interface TypeSwitch {

    public void caseBool(Bool type, Object context);
    
    public void caseRange(Range type, Object context);
    
    public void caseEnumerated(Enumerated type, Object context);
    
    public void defaultCase(Object context);
    
}
