/*
 * Exception thrown when an analysis run's node tuples exceed the configured space bound; its
 * constructors just forward to LStarException.
 */
package laser2.flavers.lstar;

import laser2.lstar.LStarException;

class
	SpaceBoundExceededException
extends
	LStarException
{
	public
	SpaceBoundExceededException ()
	{
	}
	
	public
	SpaceBoundExceededException (String msg)
	{
		super(msg) ;
	}
	
	public
	SpaceBoundExceededException (String msg, Throwable cause)
	{
		super(msg, cause) ;
	}
	
	public
	SpaceBoundExceededException (Throwable cause)
	{
		super(cause) ;
	}
}
