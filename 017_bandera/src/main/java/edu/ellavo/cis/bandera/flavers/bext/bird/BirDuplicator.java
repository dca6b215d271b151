package edu.ellavo.cis.bandera.flavers.bext.bird;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.ActionVector;
import edu.ellavo.cis.bandera.bir.AssignAction;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LockAction;
import edu.ellavo.cis.bandera.bir.PrintAction;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.ThreadAction;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.Hashtable;
import java.util.List;

/**
 * Copies a whole BIR system: its named types, threads, variables, locations,
 * transformations and predicates. All threads and locations are made before any
 * transformation or predicate is copied, because expressions name them. Each copied
 * action records the old action as its source in the new system. Subclasses change
 * the copy by overriding the protected steps.
 */
public class BirDuplicator
{
	private TransSystem oldSystem_;
	private TransSystem newSystem_;
	private TypeDuplicator typeDuplicator_;
	private ExprDuplicator exprDuplicator_;

	/**
	 * Map from the name of each constant of the new system's enumerated types to the
	 * constant.
	 */
	private Hashtable nameMapping_;

	/**
	 *	   Copies <code>oldSystem</code>; with <code>pushComplements</code> the
	 * negations of boolean expressions are pushed to the leaves.
	 *
	 */
	public synchronized TransSystem duplicate( TransSystem oldSystem, boolean pushComplements )
	{
		oldSystem_ = oldSystem;
		newSystem_ = new TransSystem( oldSystem.getName() );
		nameMapping_ = new Hashtable();
		typeDuplicator_ = new TypeDuplicator( oldSystem_, newSystem_ );

		List definitions = oldSystem_.getDefinitions();
		for ( int i = 0; i < definitions.size(); ++i )
		{
			Type oldType = (Type)definitions.get( i );
			Type newType = newSystem_.defineType( oldType.getName(), typeDuplicator_.duplicate( oldType ) );
			if ( newType instanceof Enumerated )
			{
				List constants = ((Enumerated)newType).getConstants();
				for ( int j = 0; j < constants.size(); ++j )
				{
					nameMapping_.put( ((Constant)constants.get( j )).getName(), constants.get( j ) );
				}
			}
		}

		exprDuplicator_ = createExprDuplicator( oldSystem_, newSystem_, typeDuplicator_,
			nameMapping_, pushComplements );

		for ( int i = 0; i < oldSystem_.getThreads().size(); ++i )
		{
			BirThread oldThread = oldSystem_.getThreads().elementAt( i );
			newSystem_.createThread( oldThread.getName(), oldThread.isMain() );
		}

		StateVarVector oldVars = oldSystem_.getStateVars();
		for ( int i = 0; i < oldVars.size(); ++i )
		{
			StateVar oldVar = oldVars.elementAt( i );
			BirThread newThread = oldVar.isLocal() ? getThread( oldVar.getThread() ) : null;
			Expr newInitVal = (oldVar.getInitVal() == null) ? null : duplicateExpr( oldVar.getInitVal() );
			newSystem_.declareVar( oldVar.getName(), oldVar.getName(), newThread,
				typeDuplicator_.duplicate( oldVar.getType() ), newInitVal );
		}
		typeDuplicator_.resolveRefs();

		for ( int i = 0; i < oldSystem_.getThreads().size(); ++i )
		{
			for ( int j = 0; j < oldSystem_.getThreads().elementAt( i ).getLocations().size(); ++j )
			{
				getLocation( oldSystem_.getThreads().elementAt( i ).getLocations().elementAt( j ) );
			}
		}

		for ( int i = 0; i < oldSystem_.getThreads().size(); ++i )
		{
			duplicateThread( oldSystem_.getThreads().elementAt( i ) );
		}

		List predicates = oldSystem_.getPredicates();
		for ( int i = 0; i < predicates.size(); ++i )
		{
			Expr oldPred = (Expr)predicates.get( i );
			newSystem_.definePredicate( oldSystem_.predicateName( oldPred ), duplicateExpr( oldPred ) );
		}

		return newSystem_;
	}

	/*****************************************************************************/
	/************************************ protected ******************************/
	/*****************************************************************************/

	protected TransSystem getNewSystem()
	{
		return newSystem_;
	}

	/**
	 *	   Creates the ExprDuplicator that copies every expression.
	 *
	 */
	protected ExprDuplicator createExprDuplicator
		(
		TransSystem oldSystem,
		TransSystem newSystem,
		TypeDuplicator typeDuplicator,
		Hashtable nameMapping,
		boolean pushComplements
		)
	{
		return new ExprDuplicator( oldSystem, newSystem, typeDuplicator, nameMapping, pushComplements );
	}

	protected Expr duplicateExpr( Expr old )
	{
		return exprDuplicator_.duplicate( old );
	}

	/**
	 *	   The new thread of the same name as <code>oldThread</code>.
	 *
	 */
	protected BirThread getThread( BirThread oldThread )
	{
		return newSystem_.threadOfKey( oldThread.getName() );
	}

	/**
	 *	   The new location made for <code>oldLoc</code>, made on first use.
	 *
	 */
	protected Location getLocation( Location oldLoc )
	{
		return newSystem_.locationOfKey( oldLoc, getThread( oldLoc.getThread() ) );
	}

	/**
	 *	   The variables live at <code>loc</code>, or null if not known.
	 *
	 */
	protected StateVarVector getLiveVars( Location loc )
	{
		return loc.getLiveVars();
	}

	/**
	 *	   The guard of <code>trans</code>, before it is copied.
	 *
	 */
	protected Expr getGuard( Transformation trans )
	{
		return trans.getGuard();
	}

	/**
	 *	   Copies the locations of <code>thread</code> with their outgoing
	 * transformations and returns the new thread.
	 *
	 */
	protected BirThread duplicateThread( BirThread thread )
	{
		for ( int i = 0; i < thread.getLocations().size(); ++i )
		{
			duplicateLocation( thread.getLocations().elementAt( i ) );
		}
		return getThread( thread );
	}

	/**
	 *	   Copies the label, live variables and outgoing transformations of
	 * <code>loc</code> to its new location, which becomes the start location
	 * if <code>loc</code> was.
	 *
	 */
	protected Location duplicateLocation( Location loc )
	{
		Location newLoc = getLocation( loc );
		if ( loc.hasLabel() )
		{
			newLoc.setLabel( loc.getLabel() );
		}

		StateVarVector oldLiveVars = getLiveVars( loc );
		if ( oldLiveVars != null )
		{
			StateVarVector newLiveVars = new StateVarVector( oldLiveVars.size() );
			for ( int i = 0; i < oldLiveVars.size(); ++i )
			{
				newLiveVars.addElement( newSystem_.getVarOfKey( oldLiveVars.elementAt( i ).getName() ) );
			}
			newLoc.setLiveVars( newLiveVars );
		}

		if ( loc.getThread().getStartLoc() == loc )
		{
			newLoc.getThread().setStartLoc( newLoc );
		}

		for ( int i = 0; i < loc.getOutTrans().size(); ++i )
		{
			duplicateTrans( loc.getOutTrans().elementAt( i ) );
		}
		return newLoc;
	}

	/**
	 *	   Copies <code>trans</code> between the new locations.
	 *
	 */
	protected Transformation duplicateTrans( Transformation trans )
	{
		Expr newGuard = duplicateExpr( getGuard( trans ) );
		ActionVector newActions = new ActionVector( trans.getActions().size() );
		for ( int i = 0; i < trans.getActions().size(); ++i )
		{
			newActions.addElement( duplicateAction( trans.getActions().elementAt( i ) ) );
		}

		Transformation newTrans = getLocation( trans.getFromLoc() ).addTrans(
			getLocation( trans.getToLoc() ), newGuard, newActions );
		newTrans.setVisible( trans.isVisible() );
		return newTrans;
	}

	/**
	 *	   Copies an action and records <code>action</code> as its source.
	 *
	 */
	protected Action duplicateAction( Action action )
	{
		Action newAction;
		if ( action instanceof AssignAction )
		{
			AssignAction assign = (AssignAction)action;
			newAction = new AssignAction( duplicateExpr( assign.getLhs() ), duplicateExpr( assign.getRhs() ) );
		}
		else if ( action instanceof LockAction )
		{
			LockAction lock = (LockAction)action;
			newAction = new LockAction( duplicateExpr( lock.getLockExpr() ), lock.getOperation(),
				getThread( lock.getThread() ) );
		}
		else if ( action instanceof ThreadAction )
		{
			ThreadAction threadAction = (ThreadAction)action;
			newAction = new ThreadAction( threadAction.getOperation(), getThread( threadAction.getThreadArg() ) );
		}
		else if ( action instanceof PrintAction )
		{
			newAction = new PrintAction();
		}
		else
		{
			throw new RuntimeException( "Action, " + action.getClass().getName() + ", is not supported." );
		}

		newSystem_.setSource( newAction, action );
		return newAction;
	}

	public final static boolean trace = false;
	public final static void trace( Object msg )
	{
		if ( trace ) System.err.println( msg );
	}
}
