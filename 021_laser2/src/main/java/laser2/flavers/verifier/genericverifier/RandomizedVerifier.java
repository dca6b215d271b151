/*
 * Supplies GenericVerifier with a RandomizedQueueingMethod, inheriting all of its verification
 * logic.
 */
package laser2.flavers.verifier.genericverifier;

import laser2.flavers.findpath.genericfindpath.RandomizedQueueingMethod;

/**
* Implements a randomized verifier.
* <p>
*/
public class RandomizedVerifier extends GenericVerifier 
{
	/**
	* Constructor.
	*/
	public RandomizedVerifier()
	{
		// GenericVerifier builds its GenericFindPath from this queueing method, which sets the
		// search order.
		super(new RandomizedQueueingMethod());
	}
}
