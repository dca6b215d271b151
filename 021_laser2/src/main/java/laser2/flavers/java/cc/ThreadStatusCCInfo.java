package laser2.flavers.java.cc;

import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;

/**
 * The <code>ThreadStatusCCInfo</code> maintains the information to construct a {@link laser2.flavers.java.cc.ThreadStatusCC}.
 */
public class ThreadStatusCCInfo extends AbstractCCInfo
{
// Private Constants.

	/**
	 * The class version identifier.
	 */
	private static final long serialVersionUID = 3618133472447770679L;

// Public Ctors.

	/**
	 * Creates a new <code>ThreadStatusCCInfo</code> with the given specification information.
	 * 
	 * @param calleeThreadName The name of the callee <code>Thread</code>.
	 */
	protected ThreadStatusCCInfo(String calleeThreadName)
	{
		super("GLOBAL");
		calleeThreadName_ = calleeThreadName;
	}
	
// Public Methods.
	
// - Inquiry.

	/**
	 * Answers the name of the callee <code>Thread</code>.
	 * 
	 * @return The name of the callee <code>Thread</code>.
	 */
	public String getCalleeThreadName()
	{
		return calleeThreadName_;
	}

// - AbstractCCInfo Required.

	/**
	 * Answers the name of the caller <code>JavaThread</code>, which is the period <code>"."</code>.
	 * 
	 * @return the name of the caller <code>JavaThread</code>, which is the period <code>"."</code>.
	 */
	public String getCallerThreadName()
	{
		// The caller is the fixed name "." rather than a thread name; only the callee thread
		// varies.
		return ".";
	}

	/**
	 * Answers the callee name, which is the name of the callee <code>JavaThread</code>.
	 * 
	 * @return The callee name, which is the name of the callee <code>JavaThread</code>.
	 */
	public String getCalleeName()
	{
		return getCalleeThreadName();
	}
	
	/**
	 * @throws CCException If the callee thread name is empty.
	 */
	protected void checkPrerequisites()
			throws CCException
	{
		// After the base checks, trim() makes a whitespace-only name count as empty. A null name
		// would throw here, so the spec constructor rejects null before this info is created.
		super.checkPrerequisites();
		
		// Not empty.
		if (calleeThreadName_.trim().length() == 0)
		{
			throw new CCException("Callee thread name must be non-empty.");
		}
	}

	/**
	 * Checks the CC specification for well-formedness with respect to the specified <code>Tfg</code>.
	 * The CC specification must meet the following criteria:
	 * <ul>
	 * 	<li> The callee <code>JavaThread</code> must be contained by the <code>Tfg</code>.
	 * 	<li> The <code>JavaThread</code> must not be the main <code>JavaThread</code>.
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
		JavaThread calleeThread = (JavaThread) tfg.getTask(getCalleeThreadName());
		// The cast above assumes the task found under that name is a JavaThread; any other task
		// type throws ClassCastException.
		if (calleeThread == null)
		{
			throw new CCException("Tfg, " + tfg + ", does not contain thread, " + getCalleeThreadName() + ".");
		}
		
		// Main JavaThread?
		if (calleeThread.getMain())
		{
			// The main thread is rejected even though the Tfg contains it.
			throw new CCException("Main thread, " + calleeThread + ", cannot have a ThreadStatusCC.");
		}
	}
	
// - Cloneable Required.

	/**
	 * Answers a clone of the <code>ThreadStatusCCInfo</code>.
	 * 
	 * @return a clone of the <code>ThreadStatusCCInfo</code>.
	 */
	public Object clone()
	{
		// The clone is rebuilt from the callee name alone, sharing the immutable String.
		return new ThreadStatusCCInfo(getCalleeThreadName());
	}
	
// - Object Overrides.

	/**
	 * Answers a <code>String</code> representation of this <code>ThreadStatusCCInfo</code>.
	 * 
	 * @return A <code>String</code> representation of this <code>ThreadStatusCCInfo</code>.
	 */
	public String toString()
	{
		String toReturn = super.toString();
		toReturn = toReturn + ", CalleeThreadName: " + getCalleeThreadName();
		return toReturn;
	}
	
// Private Variables.

	/**
	 * The name of the callee <code>Thread</code>.
	 * 
	 * @see #getCalleeThreadName()
	 */
	private String calleeThreadName_;
}
