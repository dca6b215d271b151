package laser2.flavers.java.cc;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import laser2.flavers.java.bext.OwnerSet;
import laser2.flavers.java.bext.OwnerSetLit;

/**
 * Specification of an owner CC: which of its owner threads holds a lock. Its text
 * form is "ownerCC LOCK {thread1,...,threadN}", written by toSpec and read by fromSpec.
 */
public class OwnerCCSpec extends AbstractCCSpec
{
	public static final String OWNER_NAMES_HEADER = "{";
	public static final String OWNER_NAMES_FOOTER = "}";
	public static final String OWNER_NAMES_SEPARATOR = ",";
	public static final String TYPE_NAME = "ownerCC";

	private static final long serialVersionUID = 1L;

	private void init(String lockName, SortedSet ownerThreadNames)
	{
		setCCInfo(new OwnerCCInfo(lockName, ownerThreadNames));
		setBaseName("owner");
		setName(lockName + AbstractCCAlphabet.SEPARATOR + "owner");
	}

	/**
	 * Constructs a new OwnerCCSpec from the given OwnerSet.
	 */
	public OwnerCCSpec(OwnerSet ownerSet)
	{
		if (ownerSet == null)
		{
			throw new IllegalArgumentException("OwnerSet must be non-null.");
		}
		SortedSet ownerThreadNames = new TreeSet();
		for (Iterator ownersItr = ownerSet.getOwners().iterator(); ownersItr.hasNext();)
		{
			ownerThreadNames.add(((OwnerSetLit) ownersItr.next()).getValue());
		}
		init(ownerSet.getLockName(), ownerThreadNames);
	}

	/**
	 * Constructs a new OwnerCCSpec with the given lock name and owner thread names.
	 */
	public OwnerCCSpec(String lockName, SortedSet ownerThreadNames)
			throws CCException
	{
		if (lockName == null)
		{
			throw new IllegalArgumentException("Lock name must be non-null.");
		}
		if (ownerThreadNames == null)
		{
			throw new IllegalArgumentException("Owner thread names must be non-null.");
		}
		init(lockName, ownerThreadNames);
		getCCInfo().checkPrerequisites();
	}

	public String getLockName()
	{
		return ((OwnerCCInfo) getCCInfo()).getLockName();
	}

	public SortedSet getOwnerThreadNames()
	{
		return ((OwnerCCInfo) getCCInfo()).getOwnerThreadNames();
	}

	public void apply(CCSpecSwitch sw, Object context)
	{
		sw.caseOwnerCCSpec(this, context);
	}

	public String getTypeName()
	{
		return TYPE_NAME;
	}

	/**
	 * Owners are written in sorted order with no spaces, e.g. "L {t1,t2}" after the type prefix.
	 */
	public String toSpec()
	{
		StringBuffer spec = new StringBuffer(super.toSpec());
		spec.append(getLockName()).append(" ").append(OWNER_NAMES_HEADER);
		for (Iterator ownersItr = getOwnerThreadNames().iterator(); ownersItr.hasNext();)
		{
			spec.append((String) ownersItr.next());
			if (ownersItr.hasNext())
			{
				spec.append(OWNER_NAMES_SEPARATOR);
			}
		}
		return spec.append(OWNER_NAMES_FOOTER).toString();
	}

	/**
	 * Factory method that answers the <code>OwnerCCSpec</code> specified by the argument, which must
	 * be of the form <code>"ownerCC LOCK {thread1,...,threadN}"</code>.
	 * 
	 * @throws CCException If the argument is not in the correct syntax.
	 */
	public static AbstractCCSpec fromSpec(String spec)
			throws CCException
	{
		String LS = System.getProperty("line.separator");
		String helpMessage = "OwnerCCSpec must be specified as \"" + TYPE_NAME + " LOCK_NAME " +
			OWNER_NAMES_HEADER + "THREAD_NAME" + OWNER_NAMES_SEPARATOR + "..." + OWNER_NAMES_FOOTER + "\"" + LS;
		if (!isSpec(spec))
		{
			throw new CCException(helpMessage);
		}
		spec = spec.substring(TYPE_NAME.length()).trim();
		int header = spec.indexOf(OWNER_NAMES_HEADER);
		if (header < 0 || !spec.endsWith(OWNER_NAMES_FOOTER))
		{
			throw new CCException(helpMessage + "Owner thread names must be specified.");
		}
		String lockName = spec.substring(0, header).trim();
		SortedSet ownerThreadNames = new TreeSet();
		StringTokenizer tokenizer = new StringTokenizer(spec.substring(header + 1, spec.length() - 1), OWNER_NAMES_SEPARATOR);
		while (tokenizer.hasMoreTokens())
		{
			ownerThreadNames.add(tokenizer.nextToken().trim());
		}
		try
		{
			return new OwnerCCSpec(lockName, ownerThreadNames);
		}
		catch (CCException cce)
		{
			throw new CCException(helpMessage + cce.getMessage(), cce);
		}
	}

	/**
	 * Answers whether the argument begins with <code>"ownerCC"</code>.
	 */
	public static boolean isSpec(String spec)
	{
		return spec != null && spec.startsWith(TYPE_NAME);
	}

	public Object clone()
	{
		try
		{
			return new OwnerCCSpec(getLockName(), getOwnerThreadNames());
		}
		catch (CCException cce)
		{
			throw new laser2.util.InternalError(this, cce);
		}
	}

	public boolean equals(Object obj2)
	{
		if (!super.equals(obj2) || !(obj2 instanceof OwnerCCSpec))
		{
			return false;
		}
		OwnerCCSpec ownerCCSpec2 = (OwnerCCSpec) obj2;
		return getLockName().equals(ownerCCSpec2.getLockName()) &&
			getOwnerThreadNames().equals(ownerCCSpec2.getOwnerThreadNames());
	}
}
