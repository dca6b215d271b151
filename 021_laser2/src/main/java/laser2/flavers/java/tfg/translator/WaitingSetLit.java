/*
 * Models a WaitingSet literal whose value is a name that the WaitingSet type must define. The
 * constructor checks the name against the type. eq and ne fold into a concrete BoolLit computed
 * from equals, and compareTo orders literals by name. Each comparison appends both operands'
 * sequence fragments, this one first, to the result.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import laser2.flavers.java.bext.WaitingSet;

/**
 * The <code>WaitingSetLit</code> class represents a known value of a
 * WaitingSet, identified by its string value.
 */
public class WaitingSetLit extends AbstractCCKnownLit implements Comparable, 
								 WaitingSetLitInterface {

    /**
     * Name of the literal within its WaitingSet; it is assigned only after the type confirms that
     * it defines that name.
     */
    private String value_;

    public WaitingSetLit(WaitingSet t, String wsl) {
	super(t);
	// Rejects names the type does not define with IllegalArgumentException, so getLiteral later
	// finds a literal for the stored value.
	if (t.getWaitingSetLit(wsl) != null)
	    value_ = wsl;
	else
	    throw new IllegalArgumentException
		("The WaitingSet must contain an WaitingSetLit with value, "
		 + wsl + ".");
    }

    public String getStringValue() {
	return value_;
    }

    public WaitingSet getWaitingSet() {
	return (WaitingSet) getType();
    }

    public WaitingSetLitInterface getWaitingSetLitInterface() {
	return this;
    }

    public java.util.List eq(WaitingSetLit op2) {
	// For example, two literals that equals accepts give BoolLit(true) here, and ne gives
	// BoolLit(false) for the same pair.
	BoolLit expr = new BoolLit(this.equals(op2));
	java.util.List results = new java.util.ArrayList();
	expr.getSeqFragment().addSeqFragment(getSeqFragment());
	expr.getSeqFragment().addSeqFragment(op2.getSeqFragment());
	results.add(expr);
	return results;
    }

    public java.util.List ne(WaitingSetLit op2) {
	BoolLit expr = new BoolLit(!this.equals(op2));
	java.util.List results = new java.util.ArrayList();
	expr.getSeqFragment().addSeqFragment(getSeqFragment());
	expr.getSeqFragment().addSeqFragment(op2.getSeqFragment());
	results.add(expr);
	return results;
    }

    protected Object getObjectValue() {
	return getStringValue();
    }

    protected edu.ellavo.cis.bandera.bir.Literal getLiteral() {
	return getWaitingSet().
	    getWaitingSetLit(getStringValue());
    }

    public LitInterface createLitInterface(Type t) {
	return new WaitingSetLit((WaitingSet) t,getStringValue());
    }

    /**
     * Throws ClassCastException when o2 is not a WaitingSetLit. Only the names decide the order;
     * the types are not compared.
     */
    public int compareTo(Object o2) {
	WaitingSetLit lit2 = (WaitingSetLit) o2;
	return getStringValue().compareTo(lit2.getStringValue());
    }

    /**
     * Equal only when super.equals accepts o2 and o2 is also a WaitingSetLit with the same name;
     * both checks must pass.
     */
    public boolean equals(Object o2) {
	if (super.equals(o2)) {
	    if (!(o2 instanceof WaitingSetLit))
		return false;
	    WaitingSetLit lit2 = (WaitingSetLit) o2;
	    if (getStringValue().equals(lit2.getStringValue()))
		return true;
	    return false;
	}
	else
	    return false;
    }

}
