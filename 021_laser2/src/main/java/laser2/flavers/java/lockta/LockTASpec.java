package laser2.flavers.java.lockta;

import java.util.StringTokenizer;

import laser2.flavers.indexedconstraint.IndexedConstraintSpecInterface;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.util.SpecComparator;

/**
 * A specification for testing adherence to a lock task constraint.
 */
public class LockTASpec implements IndexedConstraintSpecInterface
{
    /**
     * The spec is only ever built from the lock name. The kind and extension strings match the
     * ones in LockTABuilder.
     */
    private static final long serialVersionUID = 3763096358135281460L;

    /**
     * Lock constraint kind identifier
     */
    public static final String LOCK_TASK_CONSTRAINT = "lock_task_constraint";
    
    /**
     * Extension associated with a lock constraint
     */
    public static final String LOCK_TASK_EXTENSION = ".lta";
    
    /**
     * Lock name;
     */
    private final String lockName_;

    public LockTASpec(final String lockName)
    {
        // A name that is blank after trimming is rejected, and the stored name is trimmed. For
        // example, " m " and "m" give equal specs.
        if (lockName == null || lockName.trim().equals(""))
        {
            throw new IllegalArgumentException("The lock name must be non-null and non-empty.");
        }

        lockName_ = lockName.trim();
    }
    
    /**
     * Get the name of lock associated with this specification.
     * @return {@code String}
     */
    public String getLockName()
    {
        return lockName_;
    }

    public String getName()
    {
        return getLockName();
    }

    public String getSpecType()
    {
        return LOCK_TASK_CONSTRAINT;
    }

    public String getSpecExtension()
    {
        return LOCK_TASK_EXTENSION;
    }

    public String toSpec()
    {
        return getLockName();
    }

    public String toTestCase()
    {
        return LOCK_TASK_CONSTRAINT + " " + toSpec();
    }

    /**
     * Returns a new specification for the same lock.
     *
     * @return cloned object
     */
    @Override
    public Object clone()
    {
        return new LockTASpec(getLockName());
    }
	
	/**
	 * Compares this specification with another using the shared {@code SpecComparator}.
	 * 
	 * @param obj2 object to compare with
	 * @return result of the {@code SpecComparator} comparison
	 */
	public int compareTo(final Object obj2)
	{
		return SpecComparator.getSpecComparator().compare(this, obj2);
	}

	/**
	 * Two specifications are equal when they name the same lock.
	 * 
	 * @param o {@code Object}
	 * @return {@code boolean}
	 */
	@Override
	public boolean equals(final Object o)
	{
		if (o == null)
		{
			return false;
		}
		
		if (o == this)
		{
			return true;
		}
		
        if (!(o instanceof LockTASpec))
        {
            return false;
        }
        
		final LockTASpec otherSpec = (LockTASpec)o;
		return getLockName().equals(otherSpec.getLockName());
	}

	/**
	 * {@code hashCode} is implemented to be consistent with <code>equals</code>.
	 * 
	 * @return {@code int}
	 */
    @Override
    public int hashCode()
    {
        // The test case is the kind followed by the lock name. Equal names therefore give equal
        // hashes, which matches equals.
        return toTestCase().hashCode();
    }

	/**
	 * Returns the <code>spec</code> by invoking {@link #toTestCase}.
	 * 
	 * @return {@code String}
	 */
	@Override
	public String toString()
	{
		return toTestCase();
	}

    public static final LockTASpec fromTestCase(String spec) throws IndexedFsaError
    {
        final String helpMessage = LockTASpec.class.getName() + " must be specified as \"" + LOCK_TASK_CONSTRAINT + " " + "LOCK_NAME\"";
        LockTASpec lockTASpec = null;
        
        // The kind must be followed by whitespace or the end of the string, so a string such as
        // "lock_task_constraintX m" fails here.
        if (spec == null || !spec.startsWith(LOCK_TASK_CONSTRAINT)
            || (spec.length() > LOCK_TASK_CONSTRAINT.length()
                && !Character.isWhitespace(spec.charAt(LOCK_TASK_CONSTRAINT.length()))))
        {
            throw new IndexedFsaError(helpMessage);
        }

        spec = spec.substring(LOCK_TASK_CONSTRAINT.length()).trim();
        StringTokenizer tokenizer = new StringTokenizer(spec, " ");
        
        // Exactly one space-separated token must follow the kind. For example,
        // "lock_task_constraint a b" fails here.
        if (tokenizer.countTokens() != 1)
        {
            throw new IndexedFsaError(helpMessage + " The lock name must be specified.");
        }
        
        final String lockName = tokenizer.nextToken();
        
        try
        {
             lockTASpec = new LockTASpec(lockName);
        }
        catch(IllegalArgumentException iae)
        {
               // The cause's message is appended straight after the help text, with no separator.
               throw new IndexedFsaError(helpMessage + iae.getMessage(), iae);
        }
        
        return lockTASpec;        
    }
}
