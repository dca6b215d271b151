package laser2.flavers.ada.verifier;

import laser2.flavers.ada.findpath.TAHeuristicQueueingMethod;
import laser2.flavers.verifier.genericverifier.GenericVerifier;

/**
 * A Verifier that performs queueing using the TAHeuristic.
 * 
 * @see laser2.flavers.ada.findpath.TAHeuristicQueueingMethod
 */
public class TAHeuristicVerifier extends GenericVerifier
{
	/**
	 * The queueing method is fixed to the TAHeuristic, so callers cannot choose another one.
	 */
	public TAHeuristicVerifier()
	{
		super(new TAHeuristicQueueingMethod());
	}
}
