package laser2.flavers.java.cc;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.Lock;

/**
 * The <code>WaitingCCInfo</code> maintains the information to construct a {@link laser2.flavers.java.cc.WaitingCC}.
 */
public class WaitingCCInfo extends AbstractCCInfo
{
// Public Constants.

	/**
	 * The <code>NoLock</code> state name constant: {@value} .
	 */
	public static final String NO_LOCK = "NoLock";

// Public Ctors.

	/**
	 * Creates a new <code>WaitingCCInfo</code> with the given specification information.
	 * 
	 * @param waitingThreadName The name of the <code>Thread</code> which may wait.
	 * @param lockNames The names of the <code>Lock</code>s on which the <code>Thread</code> may wait.
	 */
	protected WaitingCCInfo(String waitingThreadName, SortedSet lockNames)
	{
		super("GLOBAL");
		waitingThreadName_ = waitingThreadName;
		// unmodifiableSortedSet is a read-only view, not a copy: later changes to the set passed
		// in show through, so callers must not change it afterwards. The view keeps the set's
		// ordering.
		lockNames_ = Collections.unmodifiableSortedSet(lockNames);
	}
	
// Public Methods.
	
// - Inquiry.

	/**
	 * Answers the name of the waiting <code>Thread</code>.
	 * 
	 * @return The name of the waiting <code>Thread</code>.
	 */
	public String getWaitingThreadName()
	{
		return waitingThreadName_;
	}
	
	/**
	 * Answers the names of the <code>Lock</code>s on which the <code>Thread</code> can wait.
	 * 
	 * @return The names of the <code>Lock</code>s on which the <code>Thread</code> can wait.
	 */
	public SortedSet getLockNames()
	{
		// Each call returns a fresh TreeSet that callers may change freely. As lockNames_ is
		// declared SortedSet, the TreeSet(SortedSet) constructor is chosen and the ordering is
		// kept.
		return new TreeSet(lockNames_);
	}

// - AbstractCCInfo Required.

	/**
	 * Answers the name of the caller <code>JavaThread</code>, which is the beginning waiting <code>JavaThread</code>
	 */
	public String getCallerThreadName()
	{
		// Here the waiting thread is the caller and the callee is the fixed "."; the thread-status
		// info is the other way round.
		return getWaitingThreadName();
	}

	/**
	 * Answers the callee (ending) name which does not have a <code>JavaThread</code> name; <code>"."</code>.
	 * 
	 * @return The callee (ending) name which does not have a <code>JavaThread</code> name; <code>"."</code>.
	 */
	public String getCalleeName()
	{
		return ".";
	}
	
	/**
	 * @throws CCException If the waiting thread name is empty or there are no lock names.
	 */
	protected void checkPrerequisites()
			throws CCException
	{
		// trim() makes a whitespace-only name count as empty. Once the lock check passes,
		// WaitingCC.build creates at least one lock state besides NoLock.
		super.checkPrerequisites();
		
		// Not empty.
		if (waitingThreadName_.trim().length() == 0)
		{
			throw new CCException("Waiting thread name must be non-empty.");
		}
		
		// Contains a name.
		if (lockNames_.isEmpty())
		{
			throw new CCException("There must be at least one lock.");
		}
	}

	/**
	 * Checks the CC specification for well-formedness with respect to the specified <code>Tfg</code>.
	 * The CC specification must meet the following criteria:
	 * <ul>
	 * 	<li> The waiting <code>JavaThread</code> must be contained by the <code>Tfg</code>.
	 * 	<li> At least one of the <code>Lock</code>s must be contained by the <code>Tfg</code>.
	 * </ul>
	 * 
	 * @param tfg The <code>Tfg</code> to check for well-formedness.
	 * @throws CCException If any of the above well-formedness criteria are violated.
	 */
	public void checkWellformed(JavaTfg tfg)
			throws CCException
	{
		super.checkWellformed(tfg);
		
		// Contains the JavaThread.
		JavaThread waitingThread = (JavaThread) tfg.getTask(getWaitingThreadName());
		if (waitingThread == null)
		{
			throw new CCException("Tfg, " + tfg + ", does not contain thread, " + getWaitingThreadName() + ".");
		}
		
		// Contains at least one Lock.
		boolean existsLock = false;
		// One lock the Tfg resolves is enough; names it lacks stay in the set and still get states
		// and labels.
		Iterator lockNamesItr = getLockNames().iterator();
		while (lockNamesItr.hasNext())
		{
			String currentLockName = (String) lockNamesItr.next();
			Lock currentLock = tfg.getLock(currentLockName);
			if (currentLock != null)
			{
				existsLock = true;
			}
		}
		if (!existsLock)
		{
			throw new CCException("Tfg, " + tfg + ", does not contain Lock(s), " + getLockNames() + ".");
		}
	}
	
// - Cloneable Required.

	/**
	 * Answers a clone of the <code>WaitingCCInfo</code>.
	 * 
	 * @return a clone of the <code>WaitingCCInfo</code>.
	 */
	public Object clone()
	{
		// getLockNames hands over a fresh copy, so the clone does not share its set with this
		// info.
		return new WaitingCCInfo(getWaitingThreadName(), getLockNames());
	}
	
// - Object Overrides.

	/**
	 * Answers a <code>String</code> representation of this <code>WaitingCCInfo</code>.
	 * 
	 * @return A <code>String</code> representation of this <code>WaitingCCInfo</code>.
	 */
	public String toString()
	{
		String toReturn = super.toString();
		toReturn = toReturn +
			", WaitingThreadName: " + getWaitingThreadName() +
			", LockNames: " + getLockNames();
		return toReturn;
	}
	
// Private Variables.

	/**
	 * The name of the waiting <code>Thread</code>.
	 * 
	 * @see #getWaitingThreadName()
	 */
	private String waitingThreadName_;
	
	/**
	 * The names of the <code>Lock</code>s on which the <code>Thread</code> can wait.
	 * 
	 * @see #getLockNames()
	 */
	private SortedSet lockNames_;
}
