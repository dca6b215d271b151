package laser2.flavers.verifier.genericverifier;

import laser2.flavers.findpath.genericfindpath.DFSQueueingMethod;

/**
* Implements a depth-first verifier.
* <p>
*/
public class DFSVerifier extends GenericVerifier 
{
	/**
	* Constructor.
	*/
	public DFSVerifier()
	{
		// Depth-first order comes only from this queueing method; everything else is inherited.
		super(new DFSQueueingMethod());
	}
}
