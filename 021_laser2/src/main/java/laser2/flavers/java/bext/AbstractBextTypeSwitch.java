/*
 * Gives the four Bext type cases of BextTypeSwitch default bodies that pass the type to the
 * defaultCase inherited from AbstractTypeSwitch, so subclasses override only the types they
 * handle.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.AbstractTypeSwitch;

public abstract class AbstractBextTypeSwitch extends AbstractTypeSwitch implements BextTypeSwitch
{
	/* (non-Javadoc)
	 * @see laser2.flavers.java.bext.BextTypeSwitch#caseIntSet(laser2.flavers.java.bext.IntSet, java.lang.Object)
	 */
	public void caseIntSet(IntSet v, Object o)
	{
		// The extra argument o is dropped here, so defaultCase receives only the type.
		defaultCase(v);
	}

	/* (non-Javadoc)
	 * @see laser2.flavers.java.bext.BextTypeSwitch#caseOwnerSet(laser2.flavers.java.bext.OwnerSet, java.lang.Object)
	 */
	public void caseOwnerSet(OwnerSet v, Object o)
	{
		defaultCase(v);
	}
	
	public void caseReentrantCount(ReentrantCount v, Object o)
	{
		defaultCase(v);
	}

	public void caseWaitingSet(WaitingSet v, Object o)
	{
		defaultCase(v);
	}

}
