package laser2.ir;

import java.io.Serializable;

/**
 * A tree consisting of LValues, RValues, and operators.
 */
public interface Expr extends Cloneable, Serializable {
    /**
     * Returns the type of this expression.
     */
    /* @non_null */ Type getType();
}
