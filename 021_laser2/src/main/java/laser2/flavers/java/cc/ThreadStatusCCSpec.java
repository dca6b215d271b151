package laser2.flavers.java.cc;

import java.util.StringTokenizer;

/**
 * The <code>ThreadStatusCCSpec</code> specifies a {@link ThreadStatusCC}.
 */
public class ThreadStatusCCSpec extends AbstractCCSpec
{
// Public Constants.

	/**
	 * The <code>threadStatus</code> attribute type.
	 */
	public static final String THREAD_STATUS = "threadStatus";

	/**
	 * The constraint type name constant: {@value} .
	 */
	public static final String TYPE_NAME = "threadStatusCC";
	
// Private Constants.

	/**
	 * The class version identifier.
	 */
	private static final long serialVersionUID = 8569256150773812688L;

// Ctors.

	/**
	 * Creates a new <code>ThreadStatusCCSpec</code> with the given specification information.
	 * 
	 * @param calleeThreadName The name of the callee <code>Thread</code>.
	 * @throws CCException If the callee <code>Thread</code> name violates any precondition of <code>ThreadStatusCCInfo</code>.
	 */
	public ThreadStatusCCSpec(String calleeThreadName)
			throws CCException
	{
		super();
		
		// Not null.
		if (calleeThreadName == null)
		{
			// Must precede creating the info, because checkPrerequisites calls trim() on the name;
			// null is reported as IllegalArgumentException, not CCException.
			throw new IllegalArgumentException("Callee thread name must be non-null.");
		}
		
		// Create the ThreadStatusCCInfo.
		setCCInfo(new ThreadStatusCCInfo(calleeThreadName));
		
		// Set the names.
		String baseName = getCalleeThreadName() + "-" + THREAD_STATUS;
		// getCalleeThreadName reads through the info, so the info must be set first. For callee
		// "worker" the base name and the name are both "worker-threadStatus".
		setBaseName(baseName);
		// The prerequisite check runs last, after the names are set; an empty or blank name makes
		// the constructor throw CCException.
		setName(baseName);

		// Verify pre-conditions.
		getCCInfo().checkPrerequisites();
	}

// */////////////////////////////////////////////////////////////////////////////
// Public methods.
// */////////////////////////////////////////////////////////////////////////////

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
	 * Applies the given <code>CCSpecSwitch</code> to this <code>ThreadStatusCCSpec</code>.
	 * @param sw The <code>CCSpecSwitch</code> to apply.
	 * @param context The context passed to the <code>CCSpecSwitch</code>.
	 */
	public void apply(CCSpecSwitch sw, Object context)
	{
		// Double dispatch: calls the switch's case for this concrete spec type.
		sw.caseThreadStatusCCSpec(this, context);
	}
	
// */////////////////////////////////////////////////////////////////////////////
// AbstractCCSpec overrides.
// */////////////////////////////////////////////////////////////////////////////

	public String getTypeName()
	{
		return TYPE_NAME;
	}

	/**
	 * Answers a <code>String</code> representation of <code>this ThreadStatusCCSpec</code>,
	 * which is used for command-line parsing.
	 * 
	 * @return A <code>String</code> representation of <code>this ThreadStatusCCSpec</code>,
	 * 	which is used for command-line parsing.
	 */
	public String toSpec()
	{
		return super.toSpec() + getCalleeThreadName();
	}

// */////////////////////////////////////////////////////////////////////////////
// Public Class methods.
// */////////////////////////////////////////////////////////////////////////////

	/**
	 * Factory method that answers a <code>ThreadStatusCCSpec</code> that is specified by the argument <code>String</code>.
	 * The <code>String</code> must be of the form:  <code>"threadStatusCC CALLEE_THREAD_NAME"</code>.
	 * 
	 * @param spec The <code>String</code> from which to create the <code>ThreadStatusCCSpec</code>.
	 * @return A <code>ThreadStatusCCSpec</code> specified by <code>String</code> argument.
	 * @throws laser2.flavers.java.cc.CCException If the argument is not in the correct syntax.
	 */
	public static AbstractCCSpec fromSpec(String spec)
			throws laser2.flavers.java.cc.CCException
	{
		// After the type prefix is cut and the rest trimmed, exactly one token, split on the space
		// character, must remain: "threadStatusCC worker" yields "worker", while "threadStatusCC"
		// and "threadStatusCC a b" both give the "must be specified" message.
		String LS = System.getProperty("line.separator");
		String helpMessage = "ThreadStatusCCSpec must be specified as \"" + TYPE_NAME + " CALLEE_THREAD_NAME" + LS;
		String calleeThreadName = null;
		ThreadStatusCCSpec ccSpec = null;

		// Begins as a spec.
		if (spec == null || !spec.startsWith(TYPE_NAME))
		{
			throw new laser2.flavers.java.cc.CCException(helpMessage);
		}
		
		// Remove leading type.
		spec = spec.substring(TYPE_NAME.length()).trim();
	
		// Parse the rest.
		StringTokenizer tokenizer = new StringTokenizer(spec, " ");

		// Get the callee thread name.
		if (tokenizer.countTokens() == 1)
		{
			calleeThreadName = tokenizer.nextToken();
			try
			{
				ccSpec = new ThreadStatusCCSpec(calleeThreadName);
			}
			catch (CCException cce)
			{
				// Prefixes the help text and keeps the original exception as the cause.
				throw new CCException(helpMessage + cce.getMessage(), cce);
			}
		}
		else
		{
			throw new laser2.flavers.java.cc.CCException(helpMessage + "Callee thread name must be specified.");
		}

		return ccSpec;
	}

	/**
	 * Answers whether or not the <code>String</code> is a specification of a <code>ThreadStatusCCSpec</code>.
	 * The <code>String</code> must begin with <code>"threadStatusCC"</code>.
	 * 
	 * @param spec The <code>String</code> that may be a specification of a <code>ThreadStatusCCSpec</code>.
	 * @return <code>true</code> if the <code>String</code> is a specification of a <code>ThreadStatusCCSpec</code>;
	 * 			<code>false</code> otherwise.
	 */
	public static boolean isSpec(String spec)
	{
		// Only the prefix is checked, so true does not mean fromSpec will succeed.
		if (spec != null && spec.startsWith(TYPE_NAME))
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Answers a clone of the <code>ThreadStatusCCSpec</code>.
	 * 
	 * @return a clone of the <code>ThreadStatusCCSpec</code>.
	 */
	public Object clone()
	{
		AbstractCCSpec ccSpec = null;
		try
		{
			// The name passed the same checks when this spec was built, so a CCException here is
			// treated as an internal error and rethrown unchecked.
			ccSpec = new ThreadStatusCCSpec(getCalleeThreadName());
		}
		catch (CCException cce)
		{
			// Runtime error.
			throw new laser2.util.InternalError(this, cce);
		}
		return ccSpec;
	}
	
	public boolean equals(Object obj2)
	{
		// Base fields are compared first; the callee name decides only among specs that pass that
		// check.
		if (!super.equals(obj2))
		{
			return false;
		}
		
		if (!(obj2 instanceof ThreadStatusCCSpec))
		{
			return false;
		}
		
		ThreadStatusCCSpec threadStatusCCSpec2 = (ThreadStatusCCSpec) obj2;
		
		if (!(getCalleeThreadName().equals(threadStatusCCSpec2.getCalleeThreadName())))
		{
			return false;
		}
		
		return true;
	}
}
