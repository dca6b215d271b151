package laser2.flavers.indexedfsa;

/**
 * An <code>IndexedFsaError</code>.
 */
public class IndexedFsaError extends Exception {
	
	// Constructors
	// Only call the corresponding super constructors.
	public IndexedFsaError()
	{
		
		super();
		
	}

	public IndexedFsaError(String message)
	{
		
		super(message);	
		
	}
	
	public IndexedFsaError(String message, Throwable cause)
	{
		
		super(message, cause);	
		
	}
	
	public IndexedFsaError(Throwable cause) {
		
		super(cause);
		
	}

}
