package laser2.lstar;

/**
 * Thrown when the L* learning algorithm or its teacher fails.
 */
public class LStarException extends Exception
{
	public LStarException()
	{
		super();
	}

	public LStarException(String message)
	{
		super(message);
	}

	public LStarException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public LStarException(Throwable cause)
	{
		super(cause);
	}
}
