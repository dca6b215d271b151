/*
 * Rebuilds a BIR expression tree from one transition system inside another. It works as a visitor:
 * each case method leaves its copy in the switch's result slot, and duplicate fetches it from
 * there. Array, record, arithmetic, allocation and choice nodes are rebuilt here. Each of these
 * cases calls duplicate on every child first and calls setResult last, so the child calls, which
 * reuse the same result slot, cannot overwrite the parent's copy. Boolean nodes go to the boolean
 * duplicator chosen by reinit, which both factories build with this object; PushComplement sends
 * non-boolean subterms back through duplicate. Constants and integer literals go to the constant
 * duplicator and types to the type duplicator, while variables, threads and locations are looked
 * up by name in the new system.
 */
package edu.ellavo.cis.bandera.flavers.bext.bird;

import edu.ellavo.cis.bandera.bir.AbstractExprSwitch;
import edu.ellavo.cis.bandera.bir.AddExpr;
import edu.ellavo.cis.bandera.bir.AndExpr;
import edu.ellavo.cis.bandera.bir.ArrayExpr;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.BoolLit;
import edu.ellavo.cis.bandera.bir.ChooseExpr;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.DerefExpr;
import edu.ellavo.cis.bandera.bir.DivExpr;
import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Field;
import edu.ellavo.cis.bandera.bir.InstanceOfExpr;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LengthExpr;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LockTest;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.MulExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;
import edu.ellavo.cis.bandera.bir.NewArrayExpr;
import edu.ellavo.cis.bandera.bir.NewExpr;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.OrExpr;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.RecordExpr;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.RefExpr;
import edu.ellavo.cis.bandera.bir.RemExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.SubExpr;
import edu.ellavo.cis.bandera.bir.ThreadLocTest;
import edu.ellavo.cis.bandera.bir.ThreadTest;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.Hashtable;
import java.util.Vector;

public class ExprDuplicator
	extends AbstractExprSwitch
{

	/**
	 *	   Will copy the expressions from one BIR system to another.
	 *
	 */

	private TransSystem oldSystem_;
	private TransSystem newSystem_;

	/**
	 * Name-to-object table handed to the constant duplicator and read by getBirObject; this class
	 * never writes to it.
	 */
	private Hashtable nameMapping_;

	/**
	 * Either a PushComplement or the plain boolean duplicator, replaced on each reinit call; every
	 * boolean case method routes through it.
	 */
	private AbstractExprSwitch boolExprDuplicator_;
	private ConstExprDuplicator constExprDuplicator_;
	/**
	 * One NullExpr belonging to the new system, handed out for every null expression so all copies
	 * share it.
	 */
	private NullExpr newNullExpr_;
	private TypeDuplicator typeDuplicator_;


	/**
	 *	   Creates an ExprDuplicator for copying the BIR expressions contained in one
	 * system to another.
	 *
	 */
	public ExprDuplicator
		(
		TransSystem oldSystem,
		TransSystem newSystem,
		TypeDuplicator typeDuplicator,
		Hashtable nameMapping,
		boolean pushComplements
		)
	{
		oldSystem_ = oldSystem;
		newSystem_ = newSystem;
		typeDuplicator_ = typeDuplicator;
		nameMapping_ = nameMapping;

		newNullExpr_ = new NullExpr( newSystem );

		// The factory methods are overridable and run inside this constructor, so a subclass
		// override executes before the subclass's own constructor body and field initializers.
		constExprDuplicator_ = createConstExprDuplicator(
			oldSystem, newSystem, nameMapping);

		// Must follow the field assignments, since reinit reads oldSystem_ and newSystem_ to build
		// the boolean duplicator.
		reinit( pushComplements );
	}

	/*****************************************************************************/
	/************************************ protected ******************************/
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
	 * Returns null when the mapping has no entry for the key; Hashtable throws
	 * NullPointerException for a null key.
	 */
	protected Object getBirObject( String key )
	{
		return nameMapping_.get( key );
	}

	/**
	 *	   Gets the boolean expression duplicator instance.
	 *
	 */
	protected AbstractExprSwitch getBoolExprDuplicator()
	{
		return boolExprDuplicator_;
	}

	/**
	 *	   Gets ConstExprDuplicator instance.
	 *
	 */
	protected ConstExprDuplicator getConstExprDuplicator()
	{
		return constExprDuplicator_;
	}

	/**
	 *	   Gets TypeDuplicator instance.
	 *
	 */
	protected TypeDuplicator getTypeDuplicator()
	{
		return typeDuplicator_;
	}

	/**
	 *	   Reinitializes the expression duplicator.
	 *
	 */
	public synchronized void reinit( boolean pushComplements )
	{
		// True selects PushComplement, which moves negations down to the leaves while copying;
		// false keeps the plain boolean duplicator. Calling this between duplications switches
		// mode without rebuilding the other helpers.
		if ( pushComplements == true )
		{
			boolExprDuplicator_ = createPushComplement( oldSystem_, newSystem_ );
		}
		else
		{
			boolExprDuplicator_ = createBoolExprDuplicator( oldSystem_, newSystem_ );
		}
	}


	/**
	 *	   Creates BoolExprDuplicator instance.
	 *
	 */
	protected BoolExprDuplicator createBoolExprDuplicator
		(
		TransSystem oldSystem,
		TransSystem newSystem
		)
	{
		return new BoolExprDuplicator( oldSystem, newSystem, this );
	}

	/**
	 *	   Creates ConstExprDuplicator instance.
	 *
	 */
	protected ConstExprDuplicator createConstExprDuplicator
		(
		TransSystem oldSystem,
		TransSystem newSystem,
		Hashtable nameMapping
		)
	{
		return new ConstExprDuplicator( oldSystem, newSystem, nameMapping );
	}

	protected PushComplement createPushComplement
		(
		TransSystem oldSystem,
		TransSystem newSystem
		)
	{
		return new PushComplement( oldSystem, newSystem, this );
	}


	/********************************* public **************************************/
	public synchronized Expr duplicate( Expr old )
	{
		// Synchronized locks are reentrant, so the nested duplicate calls made by case methods in
		// the same thread proceed. The trace message is built even when tracing is off, because
		// the argument is evaluated before trace checks its flag.
		trace( "OldExpr: " + old );
		// Dispatches to the matching case method, which stores its copy via setResult; the cast
		// below assumes every case stores an Expr.
		old.apply( this );
		Expr result = (Expr)getResult();
		trace( "NewExpr: " + result );
		return result;
	}

	protected Expr duplicateBoolExpr( Expr old )
	{
		// The result is read from the boolean duplicator's own slot; this object's slot is left
		// for the calling case method to set.
		old.apply( boolExprDuplicator_ );
		return (Expr)boolExprDuplicator_.getResult();
	}

	protected Type duplicateType( Type old )
	{
		return typeDuplicator_.duplicate( old );
	}


	public void caseAddExpr( AddExpr expr )
	{
		// Both operands are copied before the node is built, because each duplicate call
		// overwrites the shared result slot; setResult must stay last. The same pattern holds in
		// every binary case below.
		Expr op1 = duplicate( expr.getOp1() );
		Expr op2 = duplicate( expr.getOp2() );
		setResult( new AddExpr( op1, op2 ) );
	}

	public void caseAndExpr( AndExpr expr )
	{
		// The whole AndExpr subtree goes to the boolean duplicator in one call rather than being
		// walked here.
		setResult( duplicateBoolExpr( expr ) );
	}

	public void caseArrayExpr( ArrayExpr expr )
	{
		Expr array = duplicate( expr.getArray() );
		Expr index = duplicate( expr.getIndex() );
		setResult( new ArrayExpr( array, index ) );
	}

	public void caseBoolLit( BoolLit expr )
	{
		setResult( duplicateBoolExpr( expr ) );
	}

	public void caseChooseExpr( ChooseExpr expr )
	{
		Vector choices = expr.getChoices();

		// Throws NoSuchElementException for a ChooseExpr with no choices. The first choice seeds
		// the constructor and the rest are appended in order, so choices [a, b, c] become new
		// ChooseExpr(a') followed by addChoice(b') and addChoice(c').
		Expr first = duplicate( (Expr)choices.firstElement() );
		ChooseExpr newChoose = new ChooseExpr( first );
		for ( int i = 1; i < choices.size(); ++i )
		{
			Expr choice = duplicate( (Expr)choices.elementAt( i ) );
			newChoose.addChoice( choice );
		}

		setResult( newChoose );
	}

	public void caseConstant( Constant expr )
	{
		// The cast requires the constant duplicator to return a Constant for a Constant input.
		setResult( (Constant)constExprDuplicator_.duplicate( expr ) );
	}

	public void caseDerefExpr( DerefExpr expr )
	{
		Expr target = duplicate( expr.getTarget() );
		setResult( new DerefExpr( target ) );
	}

	public void caseDivExpr( DivExpr expr )
	{
		Expr op1 = duplicate( expr.getOp1() );
		Expr op2 = duplicate( expr.getOp2() );
		setResult( new DivExpr( op1, op2 ) );
	}

	public void caseEqExpr( EqExpr expr )
	{
		setResult( duplicateBoolExpr( expr ) );
	}

	public void caseInstanceOfExpr( InstanceOfExpr expr )
	{
		trace( "instanceOfExpr" );
		Expr refExpr = duplicate( expr.getRefExpr() );
		// The type is copied through the shared TypeDuplicator and must come back as a Ref, or the
		// cast throws ClassCastException.
		Ref refType = (Ref)duplicateType( expr.getRefType() );
		setResult( new InstanceOfExpr( refExpr, refType ) );
	}

	public void caseIntLit( IntLit expr )
	{
		setResult( (IntLit)constExprDuplicator_.duplicate( expr ) );
	}

	public void caseLeExpr( LeExpr expr )
	{
		setResult( duplicateBoolExpr( expr ) );
	}

	public void caseLengthExpr( LengthExpr expr )
	{
		Expr array = duplicate( expr.getArray() );
		setResult( new LengthExpr( array ) );
	}

	public void caseLockTest( LockTest expr )
	{
		Expr lockExpr = duplicate( expr.getLockExpr() );
		// The thread is resolved by name in the new system, and the lock operation code is carried
		// over unchanged.
		BirThread thread = newSystem_.threadOfKey( expr.getThread().getName() );
		setResult( new LockTest( lockExpr, expr.getOperation(), thread ) );
	}

	public void caseLtExpr( LtExpr expr )
	{
		setResult( duplicateBoolExpr( expr ) );
	}

	public void caseMulExpr( MulExpr expr )
	{
		Expr op1 = duplicate( expr.getOp1() );
		Expr op2 = duplicate( expr.getOp2() );
		setResult( new MulExpr( op1, op2 ) );
	}

	public void caseNeExpr( NeExpr expr )
	{
		setResult( duplicateBoolExpr( expr ) );
	}

	public void caseNewArrayExpr( NewArrayExpr expr )
	{
		// The cast holds only when the collection expression duplicates to a StateVar, which
		// caseStateVar produces by lookup in the new system.
		StateVar collection = (StateVar)duplicate( expr.getCollection() );
		Expr length = duplicate( expr.getLength() );
		setResult( new NewArrayExpr( collection, length ) );
	}

	public void caseNewExpr( NewExpr expr )
	{
		StateVar collection = (StateVar)duplicate( expr.getCollection() );
		setResult( new NewExpr( collection ) );
	}

	public void caseNotExpr( NotExpr expr )
	{
		// In push-complement mode the returned node may differ in class; for example, a NotExpr
		// over x < y comes back as y <= x.
		setResult( duplicateBoolExpr( expr ) );
	}

	public void caseNullExpr( NullExpr expr )
	{
		// Every null expression maps to the single shared NullExpr rather than a fresh one.
		setResult( newNullExpr_ );
	}

	public void caseOrExpr( OrExpr expr )
	{
		setResult( duplicateBoolExpr( expr ) );
	}

	public void caseRecordExpr( RecordExpr expr )
	{
		Expr record = duplicate( expr.getRecord() );
		// The field is found by name on the copied record's type, since the old Field belongs to
		// the old system's record type; a missing name throws RuntimeException.
		Record recordType = (Record)record.getType();
		Field field = expr.getField();
		Field newField = recordType.getField( field.getName() );
		if ( newField == null )
			throw new RuntimeException(
				"Record, " + recordType + ", does not contain Field with name "
				+ field.getName() + "." );

		setResult( new RecordExpr( record, newField ) );
	}

	public void caseRefExpr( RefExpr expr )
	{
		StateVar target = (StateVar)duplicate( expr.getTarget() );
		setResult( new RefExpr( target ) );
	}

	public void caseRemExpr( RemExpr expr )
	{
		Expr op1 = duplicate( expr.getOp1() );
		Expr op2 = duplicate( expr.getOp2() );
		setResult( new RemExpr( op1, op2 ) );
	}

	public void caseStateVar( StateVar expr )
	{
		trace( "var: " + expr.getName() );
		// Variables are not copied: the new system must already hold one under the same name, and
		// whatever getVarOfKey returns for it becomes the result.
		setResult( newSystem_.getVarOfKey( expr.getName() ) );
	}

	public void caseSubExpr( SubExpr expr )
	{
		Expr op1 = duplicate( expr.getOp1() );
		Expr op2 = duplicate( expr.getOp2() );
		setResult( new SubExpr( op1, op2 ) );
	}

	public void caseThreadLocTest( ThreadLocTest expr )
	{
		Location location = newSystem_.locationOfKey( expr.getLocation(), null );
		setResult( new ThreadLocTest( location ) );
	}

	public void caseThreadTest( ThreadTest expr )
	{
		// Both threads are resolved by name in the new system; the operation code is copied
		// unchanged.
		BirThread threadArg = newSystem_.threadOfKey( expr.getThreadArg().getName() );
		BirThread thread = newSystem_.threadOfKey( expr.getThread().getName() );
		setResult( new ThreadTest( threadArg, expr.getOperation(), thread ) );
	}

	public void defaultCase( Object obj )
	{
		// Any expression class reached through apply that has no case method here fails with a
		// RuntimeException naming that class.
		throw new RuntimeException( "Expr, " + obj.getClass().getName()
			+ ", is not supported." );
	}

	/**
	 * Compile-time constant; setting it true prints the old and new expression of every duplicate
	 * call to standard error.
	 */
	public final static boolean trace = false;
	public final static void trace( Object msg )
	{
		if ( trace ) System.err.println( msg );
	}
}
