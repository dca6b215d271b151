/*
 * Models a WaitingSet value about which nothing is known, so every comparison yields an unknown
 * boolean. eq and ne each return a one-element list holding a fresh BoolTopLit, with both
 * operands' sequence fragments appended, this literal's first.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import laser2.flavers.java.bext.WaitingSet;

/**
 * The <code>WaitingSetTopLit</code> class represents an unknown value of a
 * WaitingSet.
 */
public class WaitingSetTopLit extends AbstractCCTopLit implements WaitingSetLitInterface {

    public WaitingSetTopLit(WaitingSet t) {
	super(t);
    }

    public WaitingSet getWaitingSet() {
	return (WaitingSet) getType();
    }

    public WaitingSetLitInterface getWaitingSetLitInterface() {
	return this;
    }

    /**
     * The outcome cannot be decided without a known value, so the result is top whatever op2
     * holds.
     */
    public java.util.List eq(WaitingSetLit op2) {
	BoolTopLit expr = new BoolTopLit();
	java.util.List results = new java.util.ArrayList();
	expr.getSeqFragment().addSeqFragment(getSeqFragment());
	expr.getSeqFragment().addSeqFragment(op2.getSeqFragment());
	results.add(expr);
	return results;
    }

    public java.util.List ne(WaitingSetLit op2) {
	BoolTopLit expr = new BoolTopLit();
	java.util.List results = new java.util.ArrayList();
	expr.getSeqFragment().addSeqFragment(getSeqFragment());
	expr.getSeqFragment().addSeqFragment(op2.getSeqFragment());
	results.add(expr);
	return results;
    }

    /**
     * Only the type changes; t must be a WaitingSet or the cast throws ClassCastException.
     */
    public LitInterface createLitInterface(Type t) {
	return new WaitingSetTopLit((WaitingSet) t);
    }

}
