package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Type;
import edu.ellavo.cis.bandera.bir.TypeSwitch;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The extended BIR waitingSet type.  This type is basically a set of lock
 * names with a NoLock element (referred to as "locks").
 */
public class WaitingSet extends Type implements Cloneable
{
	/** The thread to which this waiting set pertains. */
	private String threadName_;
	
	/** The locks and corresponding literals in this waiting set. */
	private Map valueToLocks_;
	
	/**
	 * Constructs a waiting set.
	 */
	private WaitingSet(String threadName)
	{
		threadName_=threadName;
		// The map is keyed by lock name, so there is one literal per name and iteration follows
		// name order.
		valueToLocks_=new TreeMap();
		// Every waiting set holds NoLock from the start, so getNoLock and defaultVal never return
		// null.
		addWaitingSetLit("NoLock");
	}
	
	/**
	 * Constructs a waiting set for the given thread with the given lock names.
	 * @param locks The values in this set.
	 */
	public WaitingSet(String threadName, SortedSet locks)
	{
		this(threadName);
		
		// Fill the set.
		if ((locks==null) || (locks.size()==0))
		{
			throw new IllegalArgumentException("Locks must be non-null and non-empty.");
		}
		Iterator locksItr=locks.iterator();
		while (locksItr.hasNext())
		{
			String currentValue=(String)locksItr.next();
			// Duplicate names, including "NoLock", map onto the existing literal.
			addWaitingSetLit(currentValue);
		}
	}
	
	/**
	 * Retrieve this waiting set's thread.
	 * @return This waiting set's thread.
	 */
	public String getThreadName()
	{
		return threadName_;
	}
	
	/**
	 * Add the lock represented by <code>value</code> to this
	 * waiting set.
	 * @param value The claimed lock name.
	 * @return The lock name added to this waiting set.
	 */
	protected WaitingSetLit addWaitingSetLit(String value)
	{
		WaitingSetLit waitingSetLit=getWaitingSetLit(value);
		// Repeated adds return the same literal object, which matters because literal equality
		// compares owning sets by identity.
		if (waitingSetLit==null)
		{
			waitingSetLit=new WaitingSetLit(this,value);
			valueToLocks_.put(value,waitingSetLit);
		}
		return waitingSetLit;
	}
	/**
	 * Return the waiting set literal corresponding to the given value.  If
	 * the literal doesn't exist, null will be returned.
	 * @param value The string value for which to return the literal.
	 */
	public WaitingSetLit getWaitingSetLit(String value)
	{
		return (WaitingSetLit)valueToLocks_.get(value);
	}
	
	/**
	 * Return the waiting set literals in this set.
	 */
	public SortedSet getWaitingSetLits()
	{
		// A fresh set is returned on each call, so callers such as getLocks can remove elements
		// without changing this waiting set.
		return new TreeSet(valueToLocks_.values());
	}
	
	/**
	 * Return this waiting set's NoLock value.
	 * @return This waiting set's NoLock value.
	 */
	public WaitingSetLit getNoLock()
	{
		return getLock("NoLock");
	}
	
	/**
	 * Return this waiting set's lock with the given name.
	 * @return This waiting set's lock with the given name.
	 */
	public WaitingSetLit getLock(String lockName)
	{
		return getWaitingSetLit(lockName);
	}
	
	/**
	 * Return this waiting set's locks.
	 * @return This waiting set's locks.
	 */
	public SortedSet getLocks()
	{
		SortedSet locks=getWaitingSetLits();
		// What remains is only the named locks, ordered by name.
		locks.remove(getNoLock());
		return locks;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void apply(TypeSwitch sw, Object o)
	{
		((BextTypeSwitch)sw).caseWaitingSet(this,o);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean containsValue(Object value)
	{
		String stringValue=null;
		if (value instanceof String)
		{
			stringValue=(String)value;
		}
		else if (value instanceof WaitingSetLit)
		{
			stringValue=((WaitingSetLit)value).getValue();
		}
		else
		{
			return false;
		}
		
		// Only the name is looked up, so a literal from another waiting set with the same name
		// counts as contained.
		if (valueToLocks_.get(stringValue)!=null) return true;
		else return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Expr defaultVal()
	{
		return getNoLock();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isKind(int kind)
	{
		// 0x1000 is the kind flag of waiting sets
		if ((kind&0x1000)!=0) return true;
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object clone()
	{
		// The private constructor adds NoLock itself. The locks are re-added by name, so the clone
		// owns new literals.
		WaitingSet toReturn=new WaitingSet(getThreadName());
		
		// Add locks from this waiting set to the clone.
		Iterator valuesItr=getLocks().iterator();
		while (valuesItr.hasNext())
		{
			WaitingSetLit currentLit=(WaitingSetLit)valuesItr.next();
			toReturn.addWaitingSetLit(currentLit.getValue());
		}
		
		return toReturn;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object obj2) 
	{
		if (obj2==null) return false;
		if (obj2==this) return true;
		if (!(obj2 instanceof WaitingSet)) return false;
		WaitingSet waitingSet2=(WaitingSet)obj2;
		
		// Check thread name.
		if (!getThreadName().equals(waitingSet2.getThreadName())) return false;
		
		// Check size.
		if (getWaitingSetLits().size()!=waitingSet2.getWaitingSetLits().size())
		{
			return false;
		}
		
		// Check contents.
		if (!getWaitingSetLits().equals(waitingSet2.getWaitingSetLits())) return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String toReturn="waitingSet thread "+getThreadName()+" {";
		Iterator waitingSetLitsItr=getWaitingSetLits().iterator();
		while (waitingSetLitsItr.hasNext())
		{
			// Output is in name order, e.g. "waitingSet thread T1 {L1,NoLock}".
			toReturn+=waitingSetLitsItr.next();
			if (waitingSetLitsItr.hasNext()) toReturn+=",";
		}
		toReturn+="}";
		return toReturn;
	}
}
