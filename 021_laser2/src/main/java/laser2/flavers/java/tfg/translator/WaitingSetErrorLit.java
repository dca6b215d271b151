/*
 * Models a WaitingSet value already known to be erroneous, so comparing it yields an error boolean
 * instead of a truth value. eq and ne build the same BoolErrorLit, carrying this literal's name
 * and message. Each appends this operand's sequence fragment and then the argument's, so the code
 * gathered for both operands stays in order ahead of the result.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import laser2.flavers.java.bext.WaitingSet;

/**
 *  The <code>WaitingSetErrorLit</code> class represents an erroneous value
 *  of a WaitingSet, carrying the error message along.
 */
public class WaitingSetErrorLit extends AbstractCCErrorLit implements WaitingSetLitInterface {

    public WaitingSetErrorLit(String name, WaitingSet t, String m) {
	super(name, t, m);
    }

    public WaitingSet getWaitingSet() {
	return (WaitingSet) getType();
    }

    public WaitingSetLitInterface getWaitingSetLitInterface() {
	return this;
    }

    /**
     * Returns a one-element list. The error carries over whatever op2 holds, which is why ne below
     * builds exactly the same result.
     */
    public java.util.List eq(WaitingSetLit op2) {
	BoolErrorLit expr = new BoolErrorLit(getName(),getMessage());
	java.util.List results = new java.util.ArrayList();
	expr.getSeqFragment().addSeqFragment(getSeqFragment());
	expr.getSeqFragment().addSeqFragment(op2.getSeqFragment());
	results.add(expr);
	return results;
    }

    public java.util.List ne(WaitingSetLit op2) {
	BoolErrorLit expr = new BoolErrorLit(getName(),getMessage());
	java.util.List results = new java.util.ArrayList();
	expr.getSeqFragment().addSeqFragment(getSeqFragment());
	expr.getSeqFragment().addSeqFragment(op2.getSeqFragment());
	results.add(expr);
	return results;
    }

    /**
     * Rebuilds the error literal under another type while keeping its name and message; t must be
     * a WaitingSet or the cast throws ClassCastException.
     */
    public LitInterface createLitInterface(Type t) {
	return new WaitingSetErrorLit(getName(),(WaitingSet) t,getMessage());
    }

}
