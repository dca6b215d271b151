package laser2.ir;

import java.util.Set;

/**
 * An expression that chooses nondeterministically from a set of literals.
 */
public interface ChooseExpr extends RValue {
    /* constants */
    
    String OPERATOR = "choose";
    
    
    /* methods */
    
    public abstract Set getAllValues();
}
