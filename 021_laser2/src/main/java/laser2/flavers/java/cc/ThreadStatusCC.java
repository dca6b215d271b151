package laser2.flavers.java.cc;

import java.io.IOException;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.fsa.FsaState;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;

/**
 * The <code>ThreadStatusCC</code> provides the state information for a given {@link laser2.flavers.java.tfg.JavaThread}:
 * 	<code>{notStarted, live, dead}</code>. 
 */
public class ThreadStatusCC extends AbstractCC
{
// Public Constants.

	/**
	 * The <code>dead</code> state name constant: {@value} .
	 */
	public static final String DEAD = "dead";

	/**
	 * The <code>live</code> state name constant: {@value} .
	 */
	public static final String LIVE = "live";

	/**
	 * The <code>notStarted</code> state name constant: {@value} .
	 */
	public static final String NOT_STARTED = "notStarted";
	
// Private Constants.

	/**
	 * The class version identifier.
	 */
	private static final long serialVersionUID = 3721009748125478168L;

// Ctors.
	
	/**
	 * Creates a new <code>ThreadStatusCC</code> of the given <code>ThreadStatusCCSpec</code>.
	 * 
	 * @param threadStatusCCSpec The <code>ThreadStatusCCSpec</code> that determines which <code>ThreadStatusCC</code> to create.
	 */
	public ThreadStatusCC(ThreadStatusCCSpec threadStatusCCSpec)
			throws FsaError
	{
		super(threadStatusCCSpec);
	}
	
	/**
	 * Clone constructor.
	 */
	protected ThreadStatusCC(Alphabet alphabet)
			throws FsaError
	{
		super(alphabet);
	}
	
// Public Methods.

	private ThreadStatusCCInfo getThreadStatusCCInfo()
	{
		return (ThreadStatusCCInfo) getCCInfo();
	}
	
	/**
	 * Answers the name of the callee <code>Thread</code>.
	 * 
	 * @return The name of the callee <code>Thread</code>.
	 */
	public String getCalleeThreadName()
	{
		return getThreadStatusCCInfo().getCalleeThreadName();
	}
	
	/**
	 * Builds three states: notStarted (the start state, accepting) goes to live on start, live
	 * goes to dead on end, and dead is accepting. Labels not listed for a state get no transition
	 * from it here, so start is only taken in notStarted and isAlive only in live.
	 */
	protected void build(AbstractCCSpec ccSpec)
			throws FsaError
	{
		// Cast to ThreadStatusCCSpec.
		ThreadStatusCCSpec threadStatusCCSpec = (ThreadStatusCCSpec) ccSpec;

		// Build the ThreadStatusCCAlphabet.
		ThreadStatusCCAlphabet ccAlphabet = new ThreadStatusCCAlphabet(threadStatusCCSpec);

		// Set the labels.
		setAlphabet(ccAlphabet.getAlphabet());

		// Get the Labels.
		Label endLabel = ccAlphabet.getEndLabel();
		Label isAliveLabel = ccAlphabet.getIsAliveLabel();
		Label notIsAliveLabel = ccAlphabet.getNotIsAliveLabel();
		Label joinLabel = ccAlphabet.getJoinLabel();
		Label startLabel = ccAlphabet.getStartLabel();

		// Build the FsaStates.
		FsaState notStartedState = null;
		FsaState liveState = null;
		FsaState deadState = null;
		// All three states must exist before any transition is built, since each transition names
		// both ends; buildNotStartedState also sets the start state.
		notStartedState = buildNotStartedState();
		liveState = buildLiveState();
		deadState = buildDeadState();

		// Build the Transitions.
		// notStarted
		buildTransition(notStartedState, notIsAliveLabel, notStartedState);
		// Join, like notIsAlive above, loops in both notStarted and dead, the two states in which
		// the thread is not alive.
		buildTransition(notStartedState, joinLabel, notStartedState);
		buildTransition(notStartedState, startLabel, liveState);

		//	live
		buildTransition(liveState, isAliveLabel, liveState);
		// live loops only on isAlive above and is left only on end; it is not accepting.
		buildTransition(liveState, endLabel, deadState);

		//	dead
		buildTransition(deadState, notIsAliveLabel, deadState);
		buildTransition(deadState, joinLabel, deadState);
	}

	private FsaState buildDeadState()
			throws FsaError
	{
		FsaState deadState = null;
		deadState = buildState(ThreadStatusCC.DEAD);
		deadState.setIsAccept(true);
		return deadState;
	}
	
	private FsaState buildLiveState()
			throws FsaError
	{
		FsaState liveState = null;
		liveState = buildState(ThreadStatusCC.LIVE);
		return liveState;
	}
	
	private FsaState buildNotStartedState()
			throws FsaError
	{
		FsaState notStartedState = null;
		notStartedState = buildState(ThreadStatusCC.NOT_STARTED);
		setStartState(notStartedState);
		notStartedState.setIsAccept(true);
		return notStartedState;
	}
	
	protected String toDotGraphAttributes()
			throws IOException
	{
		String toReturn = super.toDotGraphAttributes();

		// callee_thread_name
		toReturn = toReturn + "callee_thread_name = " + "\"" + getCalleeThreadName() + "\";" + LS;

		return toReturn;
	}


	public FsaInterface createFsa(Alphabet alpha)
			throws FsaError
	{
		ThreadStatusCC newFsa = new ThreadStatusCC(alpha);
		// The copy gets its own clone of the info, so the two automata do not share one.
		newFsa.setCCInfo((AbstractCCInfo) getCCInfo().clone());
		return newFsa;
	}
}
