package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;

/**
 * This class represents the bext WaitingSetLit literals, which are
 * the values that can be used by the BIR WaitingSet.
 */
public class WaitingSetLit implements Comparable, Literal
{
	/** The type to which this waiting set literal belongs. */
	private WaitingSet type_;
	
	/**
	 * The string value of this waiting set literal.  This is
	 * an identifier of maximal munch (i.e., this represents
	 * an object).
	 */
	private String value_;
	
	/**
	 * Construct an waiting set literal based on the value.
	 * @param type The type to which this waiting set literal belongs.
	 * @param value The string value of this waiting set literal.
	 */
	protected WaitingSetLit(WaitingSet type, String value)
	{
		// Literals are made through WaitingSet.addWaitingSetLit, so each belongs to exactly one
		// waiting set.
		type_=type;
		value_=value;
	}
	
	/** {@inheritDoc} */
	public String getValue()
	{
		return value_;
	}
	
	/** {@inheritDoc} */
	public void apply(Switch sw)
	{
		((BextExprSwitch) sw).caseWaitingSetLit(this);
	}
	
	/**
	 * Get the type (i.e., the waiting set) to which this waiting set lit
	 * belongs.
	 * @return The type to which this waiting set lit belongs.
	 */
	public Type getType()
	{
		return type_;
	}
	
	/**
	 * Print this waiting set literal.
	 */
	public void print()
	{
		System.out.println(getValue());
	}
	
	/**
	 * Compares this object with the specified object for order.
	 * Returns a negative integer, zero, or a positive integer
	 * as this object is less than, equal to, or greater than
	 * the specified object.
	 * 
	 * @param obj2 The other lock value to compare against.
	 * @return A negative integer, zero, or a positive integer as
	 *  this object is less than, equal to, or greater than the
	 *  specified object.
	 */
	public int compareTo(Object obj2)
	{
		WaitingSetLit waitingSetLit2=(WaitingSetLit)obj2;
		// Only the names are compared. Literals of different waiting sets with the same name
		// compare as 0 even though equals says they differ, and sorted sets treat them as one
		// element. A non-literal argument throws ClassCastException.
		return getValue().compareTo(waitingSetLit2.getValue());
	}

	/** {@inheritDoc} */
	public boolean equals(Object obj2) 
	{
		if (obj2==null) return false;
		if (obj2==this) return true;
		if (!(obj2 instanceof WaitingSetLit)) return false;
		WaitingSetLit waitingSetLit2=(WaitingSetLit)obj2;

		// Owning sets are compared by identity, so literals of two equal but distinct waiting sets
		// are never equal.
		if (getType()!=waitingSetLit2.getType()) return false;
		if (!getValue().equals(waitingSetLit2.getValue())) return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return getValue();
	}
}
