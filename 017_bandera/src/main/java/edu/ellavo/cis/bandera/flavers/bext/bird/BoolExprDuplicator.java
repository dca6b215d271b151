/*
 * Each case builds a new node of the same operator class around operand copies made by the parent
 * ExprDuplicator, and hands it back through setResult. The caller therefore reads the copy with
 * getResult after apply. The stored systems are kept only as given to the constructor.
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

/**
 * Copies a boolean expression from one BIR system to another as it is. Operands go
 * back to the parent ExprDuplicator, and so does every expression that is not a
 * boolean operator or literal.
 */
public class BoolExprDuplicator
	extends AbstractExprSwitch
{
	private TransSystem oldSystem_;
	private TransSystem newSystem_;
	private ExprDuplicator exprDuplicator_;

	public BoolExprDuplicator
		(
		TransSystem oldSystem,
		TransSystem newSystem,
		ExprDuplicator exprDuplicator
		)
	{
		oldSystem_ = oldSystem;
		newSystem_ = newSystem;
		exprDuplicator_ = exprDuplicator;
	}

	/**
	 * Every operand goes through the parent, so a nested expression of any kind is copied by the
	 * parent's rules rather than by this switch.
	 */
	private Expr duplicate( Expr old )
	{
		return exprDuplicator_.duplicate( old );
	}

	public void caseAndExpr( AndExpr expr )
	{
		setResult( new AndExpr( duplicate( expr.getOp1() ), duplicate( expr.getOp2() ) ) );
	}

	/**
	 * A boolean literal is not rebuilt: the same object goes into the new expression, unlike an
	 * IntLit, which ConstExprDuplicator rebuilds by value.
	 */
	public void caseBoolLit( BoolLit expr )
	{
		setResult( expr );
	}

	public void caseEqExpr( EqExpr expr )
	{
		setResult( new EqExpr( duplicate( expr.getOp1() ), duplicate( expr.getOp2() ) ) );
	}

	public void caseLeExpr( LeExpr expr )
	{
		setResult( new LeExpr( duplicate( expr.getOp1() ), duplicate( expr.getOp2() ) ) );
	}

	public void caseLtExpr( LtExpr expr )
	{
		setResult( new LtExpr( duplicate( expr.getOp1() ), duplicate( expr.getOp2() ) ) );
	}

	public void caseNeExpr( NeExpr expr )
	{
		setResult( new NeExpr( duplicate( expr.getOp1() ), duplicate( expr.getOp2() ) ) );
	}

	/**
	 * The NotExpr stays a NotExpr over its copied operand; nothing here moves the negation inward.
	 */
	public void caseNotExpr( NotExpr expr )
	{
		setResult( new NotExpr( duplicate( expr.getOp() ) ) );
	}

	public void caseOrExpr( OrExpr expr )
	{
		setResult( new OrExpr( duplicate( expr.getOp1() ), duplicate( expr.getOp2() ) ) );
	}

	/**
	 * A non-boolean expression is handed whole to the parent, and the parent's copy becomes the
	 * result.
	 */
	public void defaultCase( Object obj )
	{
		setResult( duplicate( (Expr)obj ) );
	}
}
