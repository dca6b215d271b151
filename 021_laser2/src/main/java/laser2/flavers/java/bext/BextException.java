package laser2.flavers.java.bext;

/**
 * Used by Bext methods to notify error conditions related to Bext class.
 * 
 */
public class BextException extends Exception
{
	public BextException()
	{
	}

	public BextException(String msg)
	{
		super(msg);
	}
	
	public BextException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	
	/**
	 * Keeps the wrapped lexer, parser or runtime exception as the cause.
	 */
	public BextException(Throwable cause)
	{
		super(cause);
	}
}
