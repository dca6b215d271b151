package laser2.flavers.java.cc;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.Lock;

/**
 * The <code>OwnerCCInfo</code> maintains the information to construct a {@link laser2.flavers.java.cc.OwnerCC}.
 */
public class OwnerCCInfo extends AbstractCCInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the lock.
	 */
	private String lockName_;

	/**
	 * The names of the threads that may own the lock.
	 */
	private SortedSet ownerThreadNames_;

	/**
	 * Creates a new <code>OwnerCCInfo</code> with the given specification information.
	 * 
	 * @param lockName The name of the lock.
	 * @param ownerThreadNames The names of the threads that may own the lock.
	 */
	protected OwnerCCInfo(String lockName, SortedSet ownerThreadNames)
	{
		super("GLOBAL");
		lockName_ = lockName;
		ownerThreadNames_ = new TreeSet(ownerThreadNames);
	}

	public String getLockName()
	{
		return lockName_;
	}

	public SortedSet getOwnerThreadNames()
	{
		return new TreeSet(ownerThreadNames_);
	}

	/**
	 * Answers the name of the caller, which is the period <code>"."</code>: any thread.
	 */
	public String getCallerThreadName()
	{
		return ".";
	}

	/**
	 * Answers the callee name, which is the name of the lock.
	 */
	public String getCalleeName()
	{
		return getLockName();
	}

	/**
	 * @throws CCException If the lock name is empty or there is no owner thread.
	 */
	protected void checkPrerequisites()
			throws CCException
	{
		super.checkPrerequisites();
		if (lockName_.trim().length() == 0)
		{
			throw new CCException("Lock name must be non-empty.");
		}
		if (ownerThreadNames_.isEmpty())
		{
			throw new CCException("There must be at least one owner thread.");
		}
	}

	/**
	 * Checks that the <code>Tfg</code> contains the lock and every owner thread.
	 * 
	 * @param tfg The <code>Tfg</code> to check for well-formedness.
	 * @throws CCException If it does not.
	 */
	public void checkWellformed(JavaTfg tfg)
			throws CCException
	{
		super.checkWellformed(tfg);
		Lock lock = tfg.getLock(getLockName());
		if (lock == null)
		{
			throw new CCException("Tfg, " + tfg + ", does not contain lock, " + getLockName() + ".");
		}
		for (Iterator ownersItr = ownerThreadNames_.iterator(); ownersItr.hasNext();)
		{
			String currentOwner = (String) ownersItr.next();
			if (tfg.getTask(currentOwner) == null)
			{
				throw new CCException("Tfg, " + tfg + ", does not contain thread, " + currentOwner + ".");
			}
		}
	}

	public Object clone()
	{
		return new OwnerCCInfo(getLockName(), getOwnerThreadNames());
	}

	public String toString()
	{
		return super.toString() + ", LockName: " + getLockName() + ", OwnerThreadNames: " + getOwnerThreadNames();
	}
}
