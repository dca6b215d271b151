/*
 * Copies a boolean BIR expression into the new system while moving every negation down to the
 * leaves. A single flag records whether an odd number of NotExpr nodes is pending above the
 * current node. caseNotExpr toggles the flag and drops the NotExpr; every other case that finds it
 * set clears it and emits the complemented form. And and Or swap by De Morgan's laws, Eq and Ne
 * swap, < and <= swap with operands reversed, and BoolLit flips value. Anything else goes back to
 * the owning ExprDuplicator and is wrapped in a NotExpr if a complement is pending; for example,
 * !(a && !b) comes out as !a' || b'.
 */
package edu.ellavo.cis.bandera.flavers.bext.bird;

import edu.ellavo.cis.bandera.bir.AbstractExprSwitch;
import edu.ellavo.cis.bandera.bir.AndExpr;
import edu.ellavo.cis.bandera.bir.BoolLit;
import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.OrExpr;
import edu.ellavo.cis.bandera.bir.TransSystem;

public class PushComplement
	extends AbstractExprSwitch
{

	/**
	 *	   Will copy the boolean expressions from one BIR system to
	 * another, pushing complements to the leaves.
	 *
	 */

	private TransSystem oldSystem_;
	private TransSystem newSystem_;
	/**
	 * The ExprDuplicator that created this object; non-boolean subterms are copied through it, so
	 * the two recurse into each other.
	 */
	private ExprDuplicator exprDuplicator_;

	/**
	 * Indicates whether we found an even or odd number of
	 * complements.
	 */
	private boolean foundComplement_;

	/**
	 *	   Creates a PushComplement for copying the boolean expressions
	 * of one system to another.
	 *
	 */
	public PushComplement
		(
		TransSystem oldSystem,
		TransSystem newSystem,
		ExprDuplicator exprDuplicator
		)
	{
		oldSystem_ = oldSystem;
		newSystem_ = newSystem;
		exprDuplicator_ = exprDuplicator;
		foundComplement_ = false;
	}

	public synchronized Expr push( Expr oldExpr )
	{
		// Dispatches on the node's class, and the handler stores its copy with setResult; the lock
		// is reentrant, so nested push calls from handlers in the same thread proceed.
		oldExpr.apply( this );
		return (Expr)getResult();
	}

	/*****************************************************************************/
	/*************************** protected ***************************************/
	/*****************************************************************************/

	/**
	 *	   Gets old system to look up items in.
	 *
	 */
	protected TransSystem getOldSystem()
	{
		return oldSystem_;
	}

	/**
	 *	   Gets new system to look up items in.
	 *
	 */
	protected TransSystem getNewSystem()
	{
		return newSystem_;
	}

	/**
	 *	   Gets instance of parent ExprDuplicator.
	 *
	 */
	protected ExprDuplicator getExprDuplicator()
	{
		return exprDuplicator_;
	}

	/**
	 * Get the complement flag.
	 */
	protected boolean getFoundComplement()
	{
		return foundComplement_;
	}

	/**
	 *	   Sets the complement flag.
	 *
	 */
	protected void setFoundComplement( boolean foundComplement )
	{
		foundComplement_ = foundComplement;
	}

	/*****************************************************************************/
	/********************************* public ************************************/
	/*****************************************************************************/

	public void caseAndExpr( AndExpr expr )
	{
		trace( "andExpr" );

		if ( getFoundComplement() == true )
		{
			foundComplement_ = false;

			// De Morgan: !(p && q) becomes !p || !q. Each operand is wrapped in a fresh NotExpr
			// and pushed, so caseNotExpr sets the flag again for that operand alone.
			Expr e1 = push( new NotExpr( expr.getOp1() ) );
			Expr e2 = push( new NotExpr( expr.getOp2() ) );

			setResult( new OrExpr( e1, e2 ) );
		}
		else
		{
			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );
			setResult( new AndExpr( e1, e2 ) );
		}
	}

	public void caseBoolLit( BoolLit expr )
	{
		trace( "boolLit" );

		if ( getFoundComplement() == true )
		{
			foundComplement_ = false;
			if ( expr.getValue() == true )
			{
				// Under a complement the shared literal of the opposite value is returned;
				// otherwise the original BoolLit object itself is the result, not a copy.
				setResult( BoolLit.falseLit );
			}
			else
			{
				setResult( BoolLit.trueLit );
			}
		}
		else
		{
			setResult( expr );
		}
	}

	public void caseEqExpr( EqExpr expr )
	{
		trace( "eqExpr" );

		if ( getFoundComplement() == true )
		{
			foundComplement_ = false;

			// Operands are pushed with the flag cleared, so they are copied uncomplemented and
			// only the operator flips to NeExpr.
			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );

			setResult( new NeExpr( e1, e2 ) );
		}
		else
		{
			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );
			setResult( new EqExpr( e1, e2 ) );
		}
	}

	/**
	 * !(x <= y) is the same as (y < x).
	 */
	public void caseLeExpr( LeExpr expr )
	{
		trace( "leExpr" );

		if ( getFoundComplement() == true )
		{
			foundComplement_ = false;

			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );
			// Operands are reversed: with x = 3 and y = 5, !(3 <= 5) is false and 5 < 3 is false.
			setResult( new LtExpr( e2, e1 ) );
		}
		else
		{
			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );
			setResult( new LeExpr( e1, e2 ) );
		}
	}

	/**
	 * !(x < y) is the same as (y <= x).
	 */
	public void caseLtExpr( LtExpr expr )
	{
		trace( "ltExpr" );

		if ( getFoundComplement() == true )
		{
			setFoundComplement( false );

			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );

			// Operands are reversed: with x = 5 and y = 3, !(5 < 3) is true and 3 <= 5 is true.
			setResult( new LeExpr( e2, e1 ) );
		}
		else
		{
			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );
			setResult( new LtExpr( e1, e2 ) );
		}
	}

	public void caseNeExpr( NeExpr expr )
	{
		trace( "neExpr" );

		if ( getFoundComplement() == true )
		{
			setFoundComplement( false );

			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );

			setResult( new EqExpr( e1, e2 ) );
		}
		else
		{
			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );
			setResult( new NeExpr( e1, e2 ) );
		}
	}

	public void caseNotExpr( NotExpr expr )
	{
		trace( "notExpr" );

		if ( getFoundComplement() == true )
		{
			// A second complement returns us to an even number.
			setFoundComplement( false );

			// The two negations cancel, so this NotExpr is dropped and its operand is pushed with
			// no pending complement.
			setResult( push( expr.getOp() ) );
		}
		else
		{
			setFoundComplement( true );

			// The NotExpr itself is not emitted; the set flag makes the operand's handler produce
			// its complement instead.
			setResult( push( expr.getOp() ) );
		}
	}

	public void caseOrExpr( OrExpr expr )
	{
		trace( "orExpr" );

		if ( getFoundComplement() == true )
		{
			setFoundComplement( false );

			// De Morgan: !(p || q) becomes !p && !q, pushing each negated operand separately.
			Expr e1 = push( new NotExpr( expr.getOp1() ) );
			Expr e2 = push( new NotExpr( expr.getOp2() ) );

			setResult( new AndExpr( e1, e2 ) );
		}
		else
		{
			Expr e1 = push( expr.getOp1() );
			Expr e2 = push( expr.getOp2() );
			setResult( new OrExpr( e1, e2 ) );
		}
	}

	public void defaultCase( Object obj )
	{
		trace( "default" );

		Expr oldExpr = (Expr)obj;
		// A node without a boolean handler, such as a variable, is copied by the ExprDuplicator; a
		// pending complement survives only as a NotExpr around that copy.
		Expr newExpr = exprDuplicator_.duplicate( oldExpr );
		if ( getFoundComplement() == true )
		{
			setFoundComplement( false );
			setResult( new NotExpr( newExpr ) );
		}
		else
		{
			setResult( newExpr );
		}
	}

	/**
	 * Compile-time constant; setting it true prints each visited node kind to standard error.
	 */
	public final static boolean trace = false;
	public final static void trace( Object msg )
	{
		if ( trace ) System.err.println( msg );
	}
}
