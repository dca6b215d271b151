package laser2.flavers.java.tfg.translator;

import laser2.flavers.java.bext.WaitingSet;

/**
 * The <code>WaitingSetLitInterface</code> interface declares the methods
 * that must be implemented to represent abstractions of data that can be put
 * into a WaitingSet variable.
 */
public interface WaitingSetLitInterface
    extends CCPrimLitInterface {

    /**
     * Each implementation returns its type cast to WaitingSet.
     */
    WaitingSet getWaitingSet();

    WaitingSetLitInterface getWaitingSetLitInterface();

    /**
     * Each implementation returns a list of boolean literals, so top and error results can flow
     * through the same path.
     */
    java.util.List eq(WaitingSetLit  op2);

    java.util.List ne(WaitingSetLit  op2);

}
