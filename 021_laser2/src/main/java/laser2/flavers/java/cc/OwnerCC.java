package laser2.flavers.java.cc;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;
import laser2.alphabet.Alphabet;
import laser2.fsa.FsaState;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;

/**
 * The concurrency constraint that a lock is owned by at most one of its owner
 * threads: its states are "NoThread" and one state per owner thread. A thread
 * gets the lock with lock or unwait and gives it up with unlock or wait; while a
 * thread owns it, only the other threads may find it not available.
 */
public class OwnerCC extends AbstractCC
{
	public static final String NO_THREAD = "NoThread";

	private static final long serialVersionUID = 1L;

	public OwnerCC(OwnerCCSpec ownerCCSpec)
			throws FsaError
	{
		super(ownerCCSpec);
	}

	protected OwnerCC(Alphabet alphabet)
			throws FsaError
	{
		super(alphabet);
	}

	public String getLockName()
	{
		return ((OwnerCCInfo) getCCInfo()).getLockName();
	}

	public SortedSet getOwnerThreadNames()
	{
		return ((OwnerCCInfo) getCCInfo()).getOwnerThreadNames();
	}

	protected void build(AbstractCCSpec ccSpec)
			throws FsaError
	{
		OwnerCCAlphabet ccAlphabet = new OwnerCCAlphabet((OwnerCCSpec) ccSpec);
		setAlphabet(ccAlphabet.getAlphabet());

		// NoThread is the start state. Like every owner state, it is accepting, so the transitions
		// alone decide which label sequences are allowed.
		FsaState noThreadState = buildState(NO_THREAD);
		setStartState(noThreadState);
		noThreadState.setIsAccept(true);
		// LinkedHashMap keeps the sorted order of the owner names, so the transition loop below
		// visits owners in that order.
		Map ownerToState = new LinkedHashMap();
		for (Iterator ownersItr = getOwnerThreadNames().iterator(); ownersItr.hasNext();)
		{
			String currentOwner = (String) ownersItr.next();
			FsaState currentState = buildState(currentOwner);
			currentState.setIsAccept(true);
			ownerToState.put(currentOwner, currentState);
		}

		// Each owner state is built before any transition. NoThread gets a self-loop on the
		// owner's availLock, and moves to the owner's state on its lock or unwait. From the
		// owner's state, unlock or wait goes back to NoThread.
		for (Iterator ownersItr = ownerToState.keySet().iterator(); ownersItr.hasNext();)
		{
			String currentOwner = (String) ownersItr.next();
			FsaState currentState = (FsaState) ownerToState.get(currentOwner);
			buildTransition(noThreadState, ccAlphabet.getLabel(OwnerCCAlphabet.AVAIL_LOCK, currentOwner), noThreadState);
			buildTransition(noThreadState, ccAlphabet.getLabel(OwnerCCAlphabet.LOCK, currentOwner), currentState);
			buildTransition(noThreadState, ccAlphabet.getLabel(OwnerCCAlphabet.UNWAIT, currentOwner), currentState);
			buildTransition(currentState, ccAlphabet.getLabel(OwnerCCAlphabet.UNLOCK, currentOwner), noThreadState);
			buildTransition(currentState, ccAlphabet.getLabel(OwnerCCAlphabet.WAIT, currentOwner), noThreadState);
			// An owner's state gets a self-loop on notAvailLock only for the other owners. With
			// owners t1 and t2, t1's state loops on notAvailLock of t2, and t1's own availLock and
			// notAvailLock have no transition there. NoThread has no notAvailLock transition at
			// all.
			for (Iterator othersItr = ownerToState.keySet().iterator(); othersItr.hasNext();)
			{
				String currentOther = (String) othersItr.next();
				if (!currentOther.equals(currentOwner))
				{
					buildTransition(currentState, ccAlphabet.getLabel(OwnerCCAlphabet.NOT_AVAIL_LOCK, currentOther), currentState);
				}
			}
		}
	}

	protected String toDotGraphAttributes()
			throws IOException
	{
		String toReturn = super.toDotGraphAttributes();
		toReturn = toReturn + "lock_name = \"" + getLockName() + "\";" + LS +
			"owner_thread_names = \"" + getOwnerThreadNames() + "\";" + LS;
		return toReturn;
	}

	public FsaInterface createFsa(Alphabet alpha)
			throws FsaError
	{
		// The protected constructor takes only the alphabet and does not call build. The info is
		// cloned so the copy does not share the original's OwnerCCInfo object.
		OwnerCC newFsa = new OwnerCC(alpha);
		newFsa.setCCInfo((AbstractCCInfo) getCCInfo().clone());
		return newFsa;
	}
}
