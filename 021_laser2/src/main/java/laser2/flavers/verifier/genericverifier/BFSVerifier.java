package laser2.flavers.verifier.genericverifier;

import laser2.flavers.findpath.genericfindpath.BFSQueueingMethod;

/**
* Implements a breadth-first verifier.
* <p>
*/
public class BFSVerifier extends GenericVerifier 
{
	/**
	* Constructor.
	*/
	public BFSVerifier()
	{
		// Breadth-first order comes only from this queueing method; everything else is inherited.
		super(new BFSQueueingMethod());
	}
}
