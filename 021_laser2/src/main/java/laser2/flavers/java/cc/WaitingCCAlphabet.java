package laser2.flavers.java.cc;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.Vector;

import laser2.alphabet.Label;

/**
 * The <code>WaitingCCAlphabet</code> class provides information about the <code>Alphabet</code> {@link laser2.alphabet.Label}s for the {@link WaitingCC}:
 *  <code>{notify, notIsWaiting, unwait, wait, waiting, isWaiting}</code> for each <code>Lock</code>.
 */
public class WaitingCCAlphabet extends AbstractCCAlphabet
{
// Public Constants.
	
	/**
	 * The <code>notify</code> label type constant: {@value} .
	 */
	public static final String NOTIFY = "notify";

	/**
	 * The <code>notIsWaiting</code> label type constant: {@value} .
	 */
	public static final String NOT_IS_WAITING = "notIsWaiting";

	/**
	 * The <code>unwait</code> label type constant: {@value} .
	 */
	public static final String UNWAIT = "unwait";

	/**
	 * The <code>wait</code> label type constant: {@value} .
	 */
	public static final String WAIT = "wait";

	/**
	 * The <code>waiting</code> label type constant: {@value} .
	 */
	public static final String WAITING = "waiting";

	/**
	 * The <code>isWaiting</code> label type constant: {@value} .
	 */
	public static final String IS_WAITING = "isWaiting";

// Ctors.
	
	/**
	 * Creates a new <code>WaitingCCAlphabet</code>.
	 */
	public WaitingCCAlphabet(WaitingCCSpec waitingCCSpec)
	{
		super(waitingCCSpec);
	}

// Public Methods.

	protected void buildLabels()
	{
		// Builds six labels per lock, each keyed by its type constant followed by the lock name,
		// e.g. lock "L1" gives "notifyL1", "waitL1" and so on. The getters below rebuild the same
		// key from the lock name. Locks are visited in sorted order.
		Iterator locksItr = getLocks().iterator();

		while (locksItr.hasNext())
		{
			String currentLock = (String) locksItr.next();

			Vector currentNotIsWaitingParts = new Vector();
			// The lock name is always second and the type third. notIsWaiting, notify and
			// isWaiting put "." first and the caller name last; wait and unwait put the caller
			// first and ".*" last; waiting has only three parts.
			currentNotIsWaitingParts.add(".");
			// Note: uses the Lock name instead of the CallerCalleeName.
			currentNotIsWaitingParts.add(currentLock);
			currentNotIsWaitingParts.add(NOT_IS_WAITING);
			currentNotIsWaitingParts.add(getCallerName());
			buildLabel(NOT_IS_WAITING + currentLock, currentNotIsWaitingParts);

			Vector currentNotifyParts = new Vector();
			currentNotifyParts.add(".");
			// Note: uses the Lock name instead of the CallerCalleeName.
			currentNotifyParts.add(currentLock);
			currentNotifyParts.add(NOTIFY);
			currentNotifyParts.add(getCallerName());
			buildLabel(NOTIFY + currentLock, currentNotifyParts);

			Vector currentUnwaitParts = new Vector();
			currentUnwaitParts.add(getCallerName());
			currentUnwaitParts.add(currentLock);
			currentUnwaitParts.add(UNWAIT);
			currentUnwaitParts.add(".*");
			buildLabel(UNWAIT + currentLock, currentUnwaitParts);

			Vector currentWaitParts = new Vector();
			currentWaitParts.add(getCallerName());
			currentWaitParts.add(currentLock);
			currentWaitParts.add(WAIT);
			currentWaitParts.add(".*");
			buildLabel(WAIT + currentLock, currentWaitParts);

			Vector currentWaitingParts = new Vector();
			currentWaitingParts.add(getCallerName());
			currentWaitingParts.add(currentLock);
			currentWaitingParts.add(WAITING);
			buildLabel(WAITING + currentLock, currentWaitingParts);

			Vector currentIsWaitingParts = new Vector();
			currentIsWaitingParts.add(".");
			// Note: uses the Lock name instead of the CallerCalleeName.
			currentIsWaitingParts.add(currentLock);
			currentIsWaitingParts.add(IS_WAITING);
			currentIsWaitingParts.add(getCallerName());
			buildLabel(IS_WAITING + currentLock, currentIsWaitingParts);
		}
	}

	/**
	 * Answers the <code>WaitingCCSpec</code> used by this <code>WaitingCCAlphabet</code>.
	 * 
	 * @return The <code>WaitingCCSpec</code> used by this <code>WaitingCCAlphabet</code>.
	 */
	public WaitingCCSpec getWaitingCCSpec()
	{
		return (WaitingCCSpec) getCCSpec();
	}
	
	/**
	 * Answers the number of <code>Lock</code>s for this <code>WaitingCCAlphabet</code>.
	 * 
	 * @return The number of <code>Lock</code>s for this <code>WaitingCCAlphabet</code>.
	 */
	public int numberOfLocks()
	{
		// Counts every name in the spec, including any the Tfg does not contain.
		return getWaitingCCSpec().getLockNames().size();
	}

	/**
	 * Answers the names of the <code>Lock</code>s for this <code>WaitingCCAlphabet</code>.
	 * 
	 * @return The names of <code>Lock</code>s for this <code>WaitingCCAlphabet</code>.
	 */
	public SortedSet getLocks()
	{
		return getWaitingCCSpec().getLockNames();
	}

	/**
	 * Answers the <code>notIsWaiting</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 * 
	 * @param lockName The name of the <code>Lock</code>.
	 * @return The <code>notIsWaiting</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 */
	public Label getNotIsWaitingLabel(String lockName)
	{
		// The name must be one of getLocks(), or no label was built under this key.
		// WaitingCC.build passes state names, which are these lock names.
		return getLabel(NOT_IS_WAITING + lockName);
	}

	/**
	 * Answers the <code>notify</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 * 
	 * @param lockName The name of the <code>Lock</code>.
	 * @return The <code>notify</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 */
	public Label getNotifyLabel(String lockName)
	{
		return getLabel(NOTIFY + lockName);
	}

	/**
	 * Answers the <code>unwait</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 * 
	 * @param lockName The name of the <code>Lock</code>.
	 * @return The <code>unwait</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 */
	public Label getUnwaitLabel(String lockName)
	{
		return getLabel(UNWAIT + lockName);
	}

	/**
	 * Answers the <code>wait</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 * 
	 * @param lockName The name of the <code>Lock</code>.
	 * @return The <code>wait</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 */
	public Label getWaitLabel(String lockName)
	{
		return getLabel(WAIT + lockName);
	}

	/**
	 * Answers the <code>waiting</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 * 
	 * @param lockName The name of the <code>Lock</code>.
	 * @return The <code>waiting</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 */
	public Label getWaitingLabel(String lockName)
	{
		return getLabel(WAITING + lockName);
	}

	/**
	 * Answers the <code>isWaiting</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 * 
	 * @param lockName The name of the <code>Lock</code>.
	 * @return The <code>isWaiting</code> {@link laser2.alphabet.Label} for this <code>WaitingCCAlphabet</code>.
	 */
	public Label getIsWaitingLabel(String lockName)
	{
		return getLabel(IS_WAITING + lockName);
	}
}
