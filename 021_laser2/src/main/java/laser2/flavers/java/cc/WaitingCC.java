package laser2.flavers.java.cc;

import java.io.IOException;
import java.util.Iterator;
import java.util.SortedSet;

import laser2.alphabet.Alphabet;
import laser2.fsa.FsaState;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;

/**
 * A <code>WaitingCC</code> provides the information about whether a {@link laser2.flavers.java.tfg.JavaThread} is waiting on a {@link laser2.flavers.java.tfg.Lock} at a specific program point.
 */
public class WaitingCC extends AbstractCC
{
// Private Constants.

	/**
	 * The class version identifier.
	 */
	private static final long serialVersionUID = 238743320964423713L;

// Ctors.
	
	/**
	 * Creates a new <code>WaitingCC</code> of the given <code>WaitingCCSpec</code>.
	 * 
	 * @param waitingCCSpec The <code>WaitingCCSpec</code> that determines which <code>WaitingCC</code> to create.
	 */
	public WaitingCC(WaitingCCSpec waitingCCSpec)
			throws FsaError
	{
		super(waitingCCSpec);
	}
	
	/**
	 * Clone constructor.
	 */
	protected WaitingCC(Alphabet alphabet)
			throws FsaError
	{
		super(alphabet);
	}
	
// Public Methods.

	private WaitingCCInfo getWaitingCCInfo()
	{
		return (WaitingCCInfo) getCCInfo();
	}
	
	/**
	 * Answers the name of the waiting <code>Thread</code>.
	 * 
	 * @return The name of the waiting <code>Thread</code>.
	 */
	public String getWaitingThreadName()
	{
		return getWaitingCCInfo().getWaitingThreadName();
	}
	
	/**
	 * Answers the names of the <code>Lock</code>s on which the <code>Thread</code> can wait.
	 * 
	 * @return The names of the <code>Lock</code>s on which the <code>Thread</code> can wait.
	 */
	public SortedSet getLockNames()
	{
		return getWaitingCCInfo().getLockNames();
	}
	
	/**
	 * One state per lock name plus NoLock, the start and only accepting state. From NoLock, wait
	 * on a lock moves to that lock's state; notify on that lock moves back.
	 */
	protected void build(AbstractCCSpec ccSpec)
			throws FsaError
	{
		// Cast to WaitingCCSpec.
		WaitingCCSpec waitingCCSpec = (WaitingCCSpec) ccSpec;

		// Build the WaitingCCAlphabet.
		WaitingCCAlphabet ccAlphabet = new WaitingCCAlphabet(waitingCCSpec);

		// Set the labels.
		setAlphabet(ccAlphabet.getAlphabet());

		// Build the FsaStates.
		SortedSet lockNames = getLockNames();
		// Filled in the sorted order of the lock names.
		FsaState[] lockStates = new FsaState[lockNames.size()];
		FsaState noLockState = null;

		int i = 0;
		Iterator lockNamesItr = lockNames.iterator();
		while (lockNamesItr.hasNext())
		{
			String currentLockName = (String) lockNamesItr.next();
			// The state name is the lock name; the transitions below find each lock's labels
			// through lockStates[k].getName(), so the two must stay equal.
			lockStates[i] = buildState(currentLockName);
			i++;
		}

		noLockState = buildState(WaitingCCInfo.NO_LOCK);
		setStartState(noLockState);
		noLockState.setIsAccept(true);

		// Build the Transitions.
		// NoLock
		int j;
		// NoLock loops on notIsWaiting and unwait for every lock.
		for (j = 0; j < lockStates.length; j++)
		{
			buildTransition(noLockState,
							ccAlphabet.getNotIsWaitingLabel(lockStates[j].getName()),
							noLockState);
			buildTransition(noLockState,
							ccAlphabet.getUnwaitLabel(lockStates[j].getName()),
							noLockState);
			buildTransition(noLockState,
							ccAlphabet.getWaitLabel(lockStates[j].getName()),
							lockStates[j]);
		}

		int k;
		for (k = 0; k < lockStates.length; k++)
		{
			int l;
			// In the state of lock k, isWaiting holds only for k and notIsWaiting for every other
			// lock. With locks {A, B}, state A loops on isWaitingA, notIsWaitingB and waitingA and
			// leaves on notifyA: n + 2 transitions per lock state plus 3n from NoLock, 14 in all
			// for n = 2.
			for (l = 0; l < lockStates.length; l++)
			{
				if (l == k)
				{
					buildTransition(lockStates[k],
									ccAlphabet.getIsWaitingLabel(lockStates[k].getName()),
									lockStates[k]);
				}
				else
				{
					buildTransition(lockStates[k],
									ccAlphabet.getNotIsWaitingLabel(lockStates[l].getName()),
									lockStates[k]);
				}
			}

			buildTransition(lockStates[k],
							ccAlphabet.getWaitingLabel(lockStates[k].getName()),
							lockStates[k]);
			
			buildTransition(lockStates[k],
							ccAlphabet.getNotifyLabel(lockStates[k].getName()),
							noLockState);
		}
	}
	
	protected String toDotGraphAttributes()
			throws IOException
	{
		String toReturn = super.toDotGraphAttributes();

		// waiting_thread_name
		toReturn = toReturn + "waiting_thread_name = " + "\"" + getWaitingThreadName() + "\";" + LS;

		// lock_names
		toReturn = toReturn + "lock_names = " + "\"" + getLockNames() + "\";" + LS;

		return toReturn;
	}

	public FsaInterface createFsa(Alphabet alpha)
			throws FsaError
	{
		WaitingCC newFsa = new WaitingCC(alpha);
		// The copy gets its own clone of the info, so the two automata do not share one.
		newFsa.setCCInfo((AbstractCCInfo) getCCInfo().clone());
		return newFsa;
	}
}
