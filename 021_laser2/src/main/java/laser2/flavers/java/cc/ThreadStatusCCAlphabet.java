package laser2.flavers.java.cc;

import java.util.Vector;

import laser2.alphabet.Label;

/**
 * The <code>ThreadStatusCCAlphabet</code> class provides information about the <code>Alphabet</code> {@link laser2.alphabet.Label}s for the {@link ThreadStatusCC}:
 *  <code>{caller-callee-end, caller-callee-isAlive, caller-callee-notIsAlive, caller-callee-join, caller-callee-start}</code>.
 */
public class ThreadStatusCCAlphabet extends AbstractCCAlphabet
{
// Public Constants.
	
	/**
	 * The <code>end</code> label type constant: {@value} .
	 */
	public static final String END = "end";

	/**
	 * The <code>isAlive</code> label type constant: {@value} .
	 */
	public static final String IS_ALIVE = "isAlive";

	/**
	 * The <code>notIsAlive</code> label type constant: {@value} .
	 */
	public static final String NOT_IS_ALIVE = "notIsAlive";

	/**
	 * The <code>join</code> label type constant: {@value} .
	 */
	public static final String JOIN = "join";

	/**
	 * The <code>start</code> label type constant: {@value} .
	 */
	public static final String START = "start";

// Ctors.

	/**
	 * Creates a new <code>ThreadStatusCCAlphabet</code> of the given <code>ThreadStatusCCSpec</code>.
	 * 
	 * @param threadStatusCCSpec The <code>ThreadStatusCCSpec</code> that determines which <code>ThreadStatusCC</code> to create.
	 */
	public ThreadStatusCCAlphabet(ThreadStatusCCSpec threadStatusCCSpec)
	{
		super (threadStatusCCSpec);
	}

// Public Methods.

	protected void buildLabels()
	{
		// Each label is stored under its type constant as key, and each getter looks it up by that
		// same key. ThreadStatusCC.build reads all five through the getters, so none of these
		// calls may be dropped, and a new label needs a build method, a constant and a getter that
		// agree.
		buildEndLabel();
		buildIsAliveLabel();
		buildNotIsAliveLabel();
		buildJoinLabel();
		buildStartLabel();
	}

	/**
	 * Answers the <code>ThreadStatusCCSpec</code> used by this <code>ThreadStatusCCAlphabet</code>.
	 * 
	 * @return The <code>ThreadStatusCCSpec</code> used by this <code>ThreadStatusCCAlphabet</code>.
	 */
	public ThreadStatusCCSpec getThreadStatusCCSpec()
	{
		return (ThreadStatusCCSpec) getCCSpec();
	}
	
	private void buildEndLabel()
	{
		// Parts are always caller name, callee name, then the label type, in that order; the five
		// labels differ only in this last part.
		Vector endParts = new Vector();
		endParts.add(getCallerName());
		endParts.add(getCalleeName());
		endParts.add(END);
		buildLabel(END, endParts);
	}

	/**
	 * Answers the <code>end</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 * 
	 * @return The <code>end</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 */
	public Label getEndLabel()
	{
		return getLabel(END);
	}

	private void buildIsAliveLabel()
	{
		Vector isAliveParts = new Vector();
		isAliveParts.add(getCallerName());
		isAliveParts.add(getCalleeName());
		isAliveParts.add(IS_ALIVE);
		buildLabel(IS_ALIVE, isAliveParts);
	}

	/**
	 * Answers the <code>isAlive</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 * 
	 * @return The <code>isAlive</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 */
	public Label getIsAliveLabel()
	{
		return getLabel(IS_ALIVE);
	}

	private void buildNotIsAliveLabel()
	{
		Vector notIsAliveParts = new Vector();
		notIsAliveParts.add(getCallerName());
		notIsAliveParts.add(getCalleeName());
		notIsAliveParts.add(NOT_IS_ALIVE);
		buildLabel(NOT_IS_ALIVE, notIsAliveParts);
	}

	/**
	 * Answers the <code>notIsAlive</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 * 
	 * @return The <code>notIsAlive</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 */
	public Label getNotIsAliveLabel()
	{
		return getLabel(NOT_IS_ALIVE);
	}

	private void buildJoinLabel()
	{
		Vector joinParts = new Vector();
		joinParts.add(getCallerName());
		joinParts.add(getCalleeName());
		joinParts.add(JOIN);
		buildLabel(JOIN, joinParts);
	}

	/**
	 * Answers the <code>join</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 * 
	 * @return The <code>join</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 */
	public Label getJoinLabel()
	{
		return getLabel(JOIN);
	}

	private void buildStartLabel()
	{
		Vector startParts = new Vector();
		startParts.add(getCallerName());
		startParts.add(getCalleeName());
		startParts.add(START);
		buildLabel(START, startParts);
	}

	/**
	 * Answers the <code>start</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 * 
	 * @return The <code>start</code> {@link laser2.alphabet.Label} for this <code>ThreadStatusCCAlphabet</code>.
	 */
	public Label getStartLabel()
	{
		return getLabel(START);
	}
}
