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

	private Expr duplicate( Expr old )
	{
		return exprDuplicator_.duplicate( old );
	}

	public void caseAndExpr( AndExpr sw )
	{
		setResult( new AndExpr( duplicate( sw.getOp1() ), duplicate( sw.getOp2() ) ) );
	}

	public void caseBoolLit( BoolLit sw )
	{
		setResult( sw );
	}

	public void caseEqExpr( EqExpr sw )
	{
		setResult( new EqExpr( duplicate( sw.getOp1() ), duplicate( sw.getOp2() ) ) );
	}

	public void caseLeExpr( LeExpr sw )
	{
		setResult( new LeExpr( duplicate( sw.getOp1() ), duplicate( sw.getOp2() ) ) );
	}

	public void caseLtExpr( LtExpr sw )
	{
		setResult( new LtExpr( duplicate( sw.getOp1() ), duplicate( sw.getOp2() ) ) );
	}

	public void caseNeExpr( NeExpr sw )
	{
		setResult( new NeExpr( duplicate( sw.getOp1() ), duplicate( sw.getOp2() ) ) );
	}

	public void caseNotExpr( NotExpr sw )
	{
		setResult( new NotExpr( duplicate( sw.getOp() ) ) );
	}

	public void caseOrExpr( OrExpr sw )
	{
		setResult( new OrExpr( duplicate( sw.getOp1() ), duplicate( sw.getOp2() ) ) );
	}

	public void defaultCase( Object obj )
	{
		setResult( duplicate( (Expr)obj ) );
	}
}
