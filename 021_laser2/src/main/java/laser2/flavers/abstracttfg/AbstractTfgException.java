/*
 * Signals rule violations in the abstract Tfg classes, such as a node, edge or variable in the
 * wrong Tfg or task; each constructor passes its arguments to TfgException.
 */
package laser2.flavers.abstracttfg;

import laser2.graph.tfg.TfgException;

public class AbstractTfgException extends TfgException
{
	public AbstractTfgException()
	{
	  super();
	}
	
	public AbstractTfgException(String msg)
	{
		super(msg);
	}
	
	public AbstractTfgException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	
	public AbstractTfgException(Throwable cause)
	{
		super(cause);
	}
}
