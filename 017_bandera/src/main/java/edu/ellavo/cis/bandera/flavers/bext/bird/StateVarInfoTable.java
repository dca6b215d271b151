package edu.ellavo.cis.bandera.flavers.bext.bird;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.flavers.bext.StateVarComparator;

import java.util.Set;
import java.util.TreeSet;

/**
 * The sets into which <code>StateVarInfo</code>s sort their variables:
 * those that may be made constant, those whose range may be narrowed,
 * and collections that may be left unallocated.
 */
public class StateVarInfoTable
{
	private Set toBeConstant_ = new TreeSet( StateVarComparator.getStateVarComparator() );
	private Set toBeNarrowed_ = new TreeSet( StateVarComparator.getStateVarComparator() );
	private Set unallocated_ = new TreeSet( StateVarComparator.getStateVarComparator() );

	public void addToBeConstant( StateVar var )
	{
		toBeConstant_.add( var );
	}

	public void removeToBeConstant( StateVar var )
	{
		toBeConstant_.remove( var );
	}

	public void addToBeNarrowed( StateVar var )
	{
		toBeNarrowed_.add( var );
	}

	public void removeToBeNarrowed( StateVar var )
	{
		toBeNarrowed_.remove( var );
	}

	public Set getToBeNarrowed()
	{
		return toBeNarrowed_;
	}

	public void addUnallocated( StateVar var )
	{
		unallocated_.add( var );
	}

	public void removeUnallocated( StateVar var )
	{
		unallocated_.remove( var );
	}
}
