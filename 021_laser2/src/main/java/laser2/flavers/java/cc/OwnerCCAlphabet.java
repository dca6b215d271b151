package laser2.flavers.java.cc;

import java.util.Iterator;
import java.util.Vector;
import laser2.alphabet.Label;

/**
 * The alphabet of an {@link OwnerCC}: for each owner thread, the lock operations it
 * performs on the lock and its tests of the lock's availability, each labeled
 * "THREAD,LOCK,OPERATION".
 */
public class OwnerCCAlphabet extends AbstractCCAlphabet
{
	public static final String AVAIL_LOCK = "availLock";
	public static final String LOCK = "lock";
	public static final String NOT_AVAIL_LOCK = "notAvailLock";
	public static final String UNLOCK = "unlock";
	public static final String UNWAIT = "unwait";
	public static final String WAIT = "wait";

	private static final String[] OPERATIONS = {AVAIL_LOCK, LOCK, NOT_AVAIL_LOCK, UNLOCK, UNWAIT, WAIT};

	public OwnerCCAlphabet(OwnerCCSpec ownerCCSpec)
	{
		super(ownerCCSpec);
	}

	protected void buildLabels()
	{
		for (Iterator ownersItr = getOwnerCCSpec().getOwnerThreadNames().iterator(); ownersItr.hasNext();)
		{
			String currentOwner = (String) ownersItr.next();
			for (int i = 0; i < OPERATIONS.length; i++)
			{
				Vector parts = new Vector();
				parts.add(currentOwner);
				parts.add(getCalleeName());
				parts.add(OPERATIONS[i]);
				buildLabel(OPERATIONS[i] + SEPARATOR + currentOwner, parts);
			}
		}
	}

	public OwnerCCSpec getOwnerCCSpec()
	{
		return (OwnerCCSpec) getCCSpec();
	}

	/**
	 * Answers the label of <code>operation</code> performed by <code>threadName</code>.
	 */
	public Label getLabel(String operation, String threadName)
	{
		return getLabel(operation + SEPARATOR + threadName);
	}
}
